/*
 * Shows a topic page as a header row followed by the topic's moments. The header shows the topic
 * name and moment count and mirrors a like button in the activity's own layout: it copies that
 * button's selected state on bind and forwards taps to it through performClick. Each moment row is
 * drawn by a MomentHolder, whose callbacks change this adapter's item list in place and redraw the
 * list.
 */
package com.prirara.taper.adapter.social;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.holder.MomentHolder;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.bean.User;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;

import java.util.Iterator;

public class TopicDetailAdapter extends BaseStatusAdapter<Moment> {
    private Topic topic;
    private OnHeaderHeightListener headerListener;

    /**
     * Looked up in the activity's content view, not in the header, so the activity layout must
     * contain an ivLike that is a TouchScaleImageView; the header's own ivLike only mirrors it.
     */
    TouchScaleImageView likeButton;

    public TopicDetailAdapter(BaseActivity activity, Topic topic) {
        super(activity);
        this.likeButton = (TouchScaleImageView) activity.findViewById(R.id.ivLike);
        this.topic = topic;
        setHeaderHolder(new HeaderHolder(inflate(R.layout.item_topic_detail_header)));
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new MomentItemHolder(inflate(R.layout.item_moment));
    }

    /**
     * Sets the listener for the header height.
     */
    public void setOnHeaderHeightListener(OnHeaderHeightListener listener) {
        this.headerListener = listener;
    }

    @Override
    public int getItemType(Moment item, int position) {
        return super.getItemType(item, position);
    }

    class MomentItemHolder extends BaseHolder {
        MomentHolder momentHolder;

        public MomentItemHolder(@NonNull View itemView) {
            super(itemView);
            momentHolder = new MomentHolder(activity, itemView);
        }

        @Override
        public void bind(int position) {
            Moment moment = getItem(position);
            momentHolder.bindMoment(getItem(position));
            // A new listener replaces the previous one on every bind, so its callbacks always
            // refer to the moment this row currently shows.
            momentHolder.setListener(new MomentHolder.MomentListener() {
                @Override
                public void onMomentDeleted() {
                    // Removes by object rather than by position, so the right item goes even after
                    // earlier rows have shifted.
                    getItems().remove(moment);
                    notifyDataSetChanged();
                }

                @Override
                public void onRefresh() {
                    notifyDataSetChanged();
                }

                @Override
                public void onUserBlocked(User blocked) {
                    // Iterator.remove avoids the ConcurrentModificationException that removing
                    // inside a for-each loop would throw. Every moment whose user id matches the
                    // blocked user is dropped, and moments without a user are kept.
                    Iterator<Moment> iterator = getItems().iterator();
                    while (iterator.hasNext()) {
                        Moment next = iterator.next();
                        User user = next.getUser();
                        if (user != null && user.getId() == blocked.getId())
                            iterator.remove();
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    class HeaderHolder extends BaseHolder {
        @BindView(R.id.ivLike)
        TouchScaleImageView ivLike;
        @BindView(R.id.tvTopic)
        TextView tvTopic;
        @BindView(R.id.tvMomentCount)
        TextView tvMomentCount;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            if (headerListener != null) {
                // post waits for layout so getHeight is not 0. Clearing headerListener after the
                // first report makes it fire only once, and the inner null check covers several
                // posts queued by repeated binds before the first one runs.
                itemView.post(() -> {
                    if (headerListener != null) {
                        headerListener.onHeightReady(itemView.getHeight());
                        headerListener = null;
                    }
                });
            }

            tvTopic.setText(topic.getName());
            tvMomentCount.setText(String.format(activity.getString(R.string.moment_count), topic.getMomentCount()));

            // The state is copied only at bind time, so when the page's button changes, the header
            // shows the change only after it is bound again.
            ivLike.setSelected(likeButton.isSelected());
            ClickHelper helper = ClickHelper.ofViews(ivLike);
            helper.setInterval(500L);
            helper.setClickCallback(v -> {
                // 把点击事件交给页面上的点赞按钮处理
                likeButton.performClick();
            });
        }
    }

    public interface OnHeaderHeightListener {
        void onHeightReady(int height);
    }
}
