/*
 * Shows a feed of moments, each drawn by a shared MomentHolder helper, with an optional topic
 * slider as the list header. setTopics adds the header when the topic list is non-empty and
 * removes it otherwise. The header holder is created once and rebound with the latest list.
 * Deleting a moment or blocking a user edits the adapter's item list and then redraws everything.
 */
package com.prirara.taper.adapter.social;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.holder.MomentHolder;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.User;
import com.prirara.taper.bean.result.TopicResult;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.dialog.MyTopicDialog;
import com.prirara.taper.ui.view.TopicSlideView;

import java.util.Iterator;
import java.util.List;

public class FollowMomentAdapter extends BaseStatusAdapter<Moment> {

    private TopicHeaderHolder topicHeader;
    private List<TopicResult.TopicItem> topics;
    /**
     * Width handed to each MomentHolder: the screen width in pixels minus 60 dp.
     */
    private int itemWidth;
    private boolean isEnglish;

    public FollowMomentAdapter(BaseActivity activity) {
        super(activity);
        topicHeader = new TopicHeaderHolder();
        // English mode holds when the app's language string resource equals "en".
        isEnglish = activity.getString(R.string.language).equals("en");
        itemWidth = activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(60);
    }

    public void setTopics(List<TopicResult.TopicItem> topics) {
        this.topics = topics;
        if (topics != null && !topics.isEmpty()) {
            // Passing null removes the header, so a null or empty list hides the slider.
            setHeaderHolder(topicHeader);
        } else {
            setHeaderHolder((BaseHolder)null);
        }
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new MomentItemHolder(inflate(R.layout.item_moment));
    }

    /**
     * 关注帖子列表Item
     */
    class MomentItemHolder extends BaseHolder {

        private MomentHolder momentHolder;
        public MomentItemHolder(@NonNull View itemView) {
            super(itemView);
            momentHolder = new MomentHolder(activity, itemView, itemWidth, isEnglish);
        }

        @Override
        public void bind(int position) {
            Moment moment = getItem(position);
            momentHolder.bindMoment(moment);
            // A new listener is attached on every bind, so it always refers to the moment
            // currently in this row.
            momentHolder.setListener(new MomentHolder.MomentListener() {
                @Override
                public void onMomentDeleted() {
                    getItems().remove(moment);
                    notifyDataSetChanged();
                }

                @Override
                public void onRefresh() {
                    notifyDataSetChanged();
                }

                @Override
                public void onUserBlocked(User blockedUser) {
                    // Removes every moment whose author has the blocked user's id, going through
                    // the iterator so that removal during the loop is allowed. Moments without a
                    // user are kept.
                    Iterator<Moment> iterator = getItems().iterator();
                    while (iterator.hasNext()) {
                        Moment item = iterator.next();
                        User user = item.getUser();
                        if (user != null && user.getId() == blockedUser.getId()) {
                            iterator.remove();
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    class TopicHeaderHolder extends BaseHolder {
        TopicSlideView slideView;
        public TopicHeaderHolder() {
            // The slide view itself is the row, full width and as tall as its content; sliding
            // opens the topic dialog.
            super(new TopicSlideView(activity));
            slideView = (TopicSlideView) itemView;
            slideView.setOnTopicSlideListener(() -> {
                new MyTopicDialog(activity).show();
            });
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(int position) {
            // Reads the topics field at bind time, so it shows the list most recently given to
            // setTopics.
            slideView.setData(topics, false);
        }
    }
}
