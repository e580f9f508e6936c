/*
 * Lists topic names as padded text rows. Each holder wraps an inflated item_my_topic TextView in a
 * FrameLayout created in code, and bind sets the topic's name and forwards text taps to the row.
 */
package com.prirara.taper.adapter.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.bean.result.TopicResult;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.ui.BaseActivity;

public class MyTopicAdapter extends BaseStatusAdapter<TopicResult.TopicItem> {

    public MyTopicAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        // The row is a bare FrameLayout; the topic text is added inside it by the holder.
        return new TopicViewHolder(new FrameLayout(activity));
    }

    class TopicViewHolder extends BaseHolder {
        private TextView topicView;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            int pad = DisplayUtils.dpToPx(10.0F);
            // Horizontal padding is twice the vertical: if pad is 30 px, the row gets 60 px left
            // and right and 30 px top and bottom.
            itemView.setPadding(pad*2, pad, pad*2, pad);
            // The cast requires the root view of item_my_topic to be a TextView.
            topicView = (TextView)inflate(R.layout.item_my_topic);
            ((ViewGroup)itemView).addView(topicView);
        }

        @Override
        public void bind(int position) {
            TopicResult.TopicItem item = getItem(position);
            topicView.setText(item.getTopic().getName());
            // The text view handles the tap, so it calls performClick on the row to fire any click
            // listener set on itemView.
            topicView.setOnClickListener(v -> {
                itemView.performClick();
            });
        }
    }
}
