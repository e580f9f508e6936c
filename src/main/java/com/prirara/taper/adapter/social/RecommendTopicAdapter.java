/*
 * Lists recommended topics, one text row each, for SelectTopicActivity, and marks a row selected
 * when that activity already holds its topic. The constructor casts the given activity, so the
 * adapter only works with a SelectTopicActivity. The first bind posts a single measurement of the
 * row height to an optional listener.
 */
package com.prirara.taper.adapter.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseAdapter;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.social.SelectTopicActivity;

public class RecommendTopicAdapter extends BaseAdapter<Topic> {
    private SelectTopicActivity selectTopicActivity;
    private OnHeightReadyListener heightListener;
    /**
     * Set on the first bind of any holder and never reset, so the height is reported at most once
     * for the lifetime of the adapter.
     */
    private boolean heightReported;

    public RecommendTopicAdapter(BaseActivity activity) {
        super(activity);
        this.selectTopicActivity = (SelectTopicActivity) activity;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopicHolder();
    }

    /**
     * Sets the listener for the row height.
     */
    public void setOnHeightReadyListener(OnHeightReadyListener listener) {
        this.heightListener = listener;
    }

    public interface OnHeightReadyListener {
        void onHeightReady(int height);
    }

    class TopicHolder extends BaseHolder {
        private TextView nameView;

        public TopicHolder() {
            // The layout's root must be a TextView, because itemView is cast to one on the next
            // line.
            super(View.inflate(activity, R.layout.item_topic_gray, null));
            nameView = (TextView) itemView;
            nameView.setTextSize(15);
            int padding = DisplayUtils.dpToPx(10);
            nameView.setPadding(0, padding, 0, padding);
        }

        @Override
        public void bind(int position) {
            if (!heightReported) {
                heightReported = true;
                if (heightListener != null) {
                    // post defers getHeight until after layout, since reading it earlier returns
                    // 0. The flag above is set even when no listener exists, so a listener
                    // registered after the first bind is never called.
                    itemView.post(() ->
                            heightListener.onHeightReady(itemView.getHeight()));
                }
            }
            Topic topic = getItem(position);
            nameView.setText(topic.getName());
            // Selection is recomputed on every bind, so notifying the adapter after the activity's
            // selection changes refreshes the highlight.
            nameView.setSelected(selectTopicActivity.containsTopic(topic));
        }
    }
}
