/*
 * Lists a topic's moments under a single header row. The header shows the topic name and moment
 * count, and it mirrors the like state of the activity's own ivLike button. Taps on the header's
 * like icon are passed on to that activity button, so its click handler does the liking. Each
 * moment row hands rendering to MomentHolder, then reacts to its callbacks by changing the shared
 * item list and redrawing every row. A listener set through setHeaderListener gets the header's
 * height once, after the header is first laid out.
 */
package com.prirara.taper.adapter;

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
    TouchScaleImageView likeButton;

    public TopicDetailAdapter(BaseActivity activity, Topic topic) {
        super(activity);
        // The button is looked up in the activity's view tree, not in the header, so the
        // activity's content must already be set when this adapter is built. If the id is not
        // found, likeButton is null and the header's bind fails on it.
        likeButton = activity.findViewById(R.id.ivLike);
        this.topic = topic;
        setHeaderHolder(new HeaderHolder(inflate(R.layout.item_topic_detail_header)));
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new MomentViewHolder(inflate(R.layout.item_moment));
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
            // The post defers reading the height until after layout, when it is no longer zero.
            // The listener is then cleared so the height is reported only once. The inner null
            // check covers a second bind that queued another post before the first one ran.
            if (headerListener != null) {
                itemView.post(() -> {
                    if (headerListener != null) {
                        headerListener.onHeightMeasured(itemView.getHeight());
                        headerListener = null;
                    }
                });
            }
            tvTopic.setText(topic.getName());
            tvMomentCount.setText(String.format(activity.getString(R.string.moment_count), topic.getMomentCount()));
            // The selected state is copied only when the header binds, so a later change on
            // likeButton shows here only after the header is bound again.
            ivLike.setSelected(likeButton.isSelected());
            // Taps are throttled to one per 500 ms. Each one becomes a click on the activity's
            // button, so its handler does the like work.
            ClickHelper clickHelper = ClickHelper.ofViews(new View[]{ivLike});
            clickHelper.setInterval(500L);
            clickHelper.setClickCallback(view -> {
                likeButton.performClick();
            });
        }

    }

    private OnHeightMeasuredListener headerListener;

    public void setHeaderListener(OnHeightMeasuredListener listener) {
        this.headerListener = listener;
    }

    public interface OnHeightMeasuredListener {

        void onHeightMeasured(int height);
    }

    @Override
    public int getItemType(Moment item, int position) {
        return super.getItemType(item, position);
    }

    class MomentViewHolder extends BaseHolder {

        MomentHolder momentHolder;

        public MomentViewHolder(@NonNull View itemView) {
            super(itemView);
            momentHolder = new MomentHolder(activity, itemView);
        }

        @Override
        public void bind(int position) {
            // Captured here so onMomentDeleted removes this exact moment even if positions shift before
            // the callback runs.
            Moment item = getItem(position);
            momentHolder.bindMoment(getItem(position));
            momentHolder.setListener(new MomentHolder.MomentListener() {
                @Override
                public void onMomentDeleted() {
                    getItems().remove(item);
                    notifyDataSetChanged();
                }

                @Override
                public void onRefresh() {
                    notifyDataSetChanged();
                }

                @Override
                public void onUserBlocked(User user) {
                    // drop every moment posted by this user
                    Iterator<Moment> iterator = getItems().iterator();
                    // Removing through the iterator lets the list shrink while it is being walked.
                    // Moments with a null user are kept.
                    while (iterator.hasNext()) {
                        User user1 = iterator.next().getUser();
                        if (user1 != null && user1.getId() == user.getId()) {
                            iterator.remove();
                        }
                    }
                    // One full refresh after all removals, rather than one per removed moment.
                    notifyDataSetChanged();
                }
            });
        }

    }
}
