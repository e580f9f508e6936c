/*
 * Shows a horizontal row of TextViews, one per topic, inside a scroll view; tapping one opens that
 * topic's detail screen. dispatchTouchEvent sees each gesture before the scroll view handles it. A
 * leftward swipe longer than the touch slop, ending while the strip cannot scroll further right,
 * fires onSlide.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirara.taper.R;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.bean.result.TopicResult;
import com.prirara.taper.ui.activity.social.TopicDetailActivity;
import com.prirara.taper.util.DisplayUtils;

import java.util.List;

/**
 * Horizontal strip of followed topics; a tap opens the topic, and swiping on past the last topic
 * calls the OnTopicSlideListener (to show all of them).
 */
public class TopicSlideView extends HorizontalScrollView {
    private final LinearLayout container;
    private OnTopicSlideListener listener;
    private float downX;

    public TopicSlideView(Context context) {
        this(context, null);
    }

    public TopicSlideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView holds a single direct child, so the topics go into this row
        // rather than into the scroll view.
        container = new LinearLayout(context);
        int padding = DisplayUtils.dpToPx(10);
        // There is no right padding because each topic's 10 dp right margin makes the end gap.
        container.setPadding(padding, padding, 0, padding);
        addView(container);
    }

    public interface OnTopicSlideListener {
        void onSlide();
    }

    public void setOnTopicSlideListener(OnTopicSlideListener listener) {
        this.listener = listener;
    }

    /**
     * @param append true adds the topics after the ones shown, false replaces them
     */
    public void setData(List<TopicResult.TopicItem> topics, boolean append) {
        // Clearing comes before the null check, so setData(null, false) empties the strip.
        if (!append) {
            container.removeAllViews();
        }
        if (topics == null) {
            return;
        }
        for (TopicResult.TopicItem item : topics) {
            Topic topic = item.getTopic();
            // The view is inflated with no parent, so it gets the LinearLayout params built below
            // when it is added.
            TextView tvTopic = (TextView) View.inflate(getContext(), R.layout.item_my_topic, null);
            tvTopic.setText(topic.getName());
            tvTopic.setOnClickListener(v -> TopicDetailActivity.start(getContext(), topic));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DisplayUtils.dpToPx(10);
            container.addView(tvTopic, params);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !canScrollHorizontally(1)
                && downX - ev.getX() > DisplayUtils.getTouchSlop(getContext())) {
            // Example: a press at x 300 and a release at x 200 is a 100 px leftward swipe. If that
            // is more than the touch slop and canScrollHorizontally(1) is false, the end of the
            // strip is showing and onSlide runs.
            listener.onSlide();
        }
        // Every event is still passed on, so taps and scrolling keep working alongside the swipe
        // check.
        return super.dispatchTouchEvent(ev);
    }
}
