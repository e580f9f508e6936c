/*
 * Feeds a list of moments, optionally headed by a row of up to five hot topics, into a
 * BaseStatusAdapter. Each moment row hands its drawing to a MomentHolder. That holder's listener
 * then changes the shared item list and refreshes the adapter when a moment is deleted or a user
 * is blocked. The topic header is built once, in setTopics, from the topics stored on the adapter.
 */
package com.prirara.taper.adapter.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.holder.MomentHolder;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.bean.User;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.social.TopicDetailActivity;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotMomentAdapter extends BaseStatusAdapter<Moment> {

    /**
     * Set from the language string resource and passed on to every MomentHolder.
     */
    private boolean isEnglish;
    /**
     * Width in pixels handed to each MomentHolder.
     */
    private int itemWidth;
    /**
     * Read by HotTopicHolder.bindTags. It stays null until setTopics receives a non-empty list.
     */
    private List<Topic> topics;

    public HotMomentAdapter(BaseActivity activity) {
        super(activity);
        isEnglish = activity.getString(R.string.language).equals("en");
        // Screen width minus 60 dp. For example, if dpToPx(60) returns 180 on a 1080-pixel-wide
        // screen, itemWidth is 900.
        itemWidth = activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(60.0F);
    }

    public void setTopics(List<Topic> topics) {
        // A null or empty list is ignored, which leaves any earlier topics and header in place.
        if (topics == null || topics.isEmpty())
            return;
        // topics must be assigned before the holder is created, because the holder's constructor
        // calls bindTags, which reads it.
        this.topics = topics;
        setHeaderHolder(new HotTopicHolder(inflate(R.layout.item_hot_moment_header)));
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new HotMomentItemHolder(inflate(R.layout.item_moment));
    }

    class HotTopicHolder extends BaseHolder {

        String logTag = HotTopicHolder.class.getSimpleName();
        @BindView(R.id.container)
        LinearLayout container;
        @BindView(R.id.itemHot)
        View itemHot;
        @BindView(R.id.tvTag1)
        TextView tvTag1;
        @BindView(R.id.tvTag2)
        TextView tvTag2;
        @BindView(R.id.tvTag3)
        TextView tvTag3;
        @BindView(R.id.tvTag4)
        TextView tvTag4;
        @BindView(R.id.tvTag5)
        TextView tvTag5;
        /**
         * The five tag labels, in display order, so bindTags can fill them by index.
         */
        List<TextView> tagViews;

        public HotTopicHolder(@NonNull View itemView) {
            super(itemView);
            tagViews = new ArrayList<>();
            ButterKnife.bind(this, itemView);
            tagViews.add(tvTag1);
            tagViews.add(tvTag2);
            tagViews.add(tvTag3);
            tagViews.add(tvTag4);
            tagViews.add(tvTag5);

            // Makes the header span the full width of the RecyclerView.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            bindTags();
        }

        private void bindTags() {
            // Fills the five labels from the first five topics. It also builds the game icon strip
            // and wires all header clicks.
            int tagsCount = topics.size();
            int viewCount = tagViews.size();
            List<Game> games = null;
            for (int i = 0; i < viewCount; i++) {
                // Labels beyond the number of topics get a null tag and empty text. With two
                // topics, labels three to five are blank.
                Topic tag = null;
                if (i < tagsCount)
                    tag = topics.get(i);
                // Each topic with a non-null game list overwrites games. The icons therefore come
                // from the last such topic among the first five. If topics 0 and 2 both have
                // games, topic 2's games are shown.
                if (tag != null && tag.getGames() !=  null)
                    games = tag.getGames();
                TextView textView = tagViews.get(i);
                textView.setTag(tag);
                textView.setText(tag == null ? "" : tag.getName());
            }

            if (games != null) {
                int padding = 0;
                // Clears the container before adding icons, so its contents are replaced rather
                // than added to.
                container.removeAllViews();
                int imgWidth = DisplayUtils.dpToPx(40.0F);
                for (Game game : games) {
                    ImageView imgGame = new ImageView(activity);
                    // Tapping an icon is forwarded to itemHot, so it behaves like tapping the
                    // header itself.
                    imgGame.setOnClickListener(v -> itemHot.performClick());
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                    // The first icon gets a left margin of 0, and every later icon gets 4 dp.
                    imgParams.leftMargin = padding;
                    if (padding == 0) {
                        padding = DisplayUtils.dpToPx(4.0F);
                    }
                    container.addView(imgGame, imgParams);
                    ImageLoader.loadRoundedCorners(activity, logTag, game.getIcon(), imgGame, 10);
                }
            }
            ClickHelper clickHelper = ClickHelper.ofViews(itemHot, tvTag1, tvTag2, tvTag3, tvTag4, tvTag5);
            clickHelper.setInterval(200L);
            clickHelper.setClickCallback(v -> {
                // The header area opens the detail page for the topic stored on the first label.
                // Each label opens the topic in its own tag.
                if(v == itemHot){
                    TopicDetailActivity.start(activity, ((Topic) tvTag1.getTag()));
                } else {
                    TopicDetailActivity.start(activity, ((Topic) v.getTag()));
                }
            });
        }

        /**
         * Binding is empty because all header content is set once, in the constructor.
         */
        @Override
        public void bind(int position) {
        }
    }

    class HotMomentItemHolder extends BaseHolder {

        private MomentHolder momentHolder;

        public HotMomentItemHolder(@NonNull View itemView) {
            super(itemView);
            // One MomentHolder per row view, built with the adapter's width and language flag.
            momentHolder = new MomentHolder(activity, itemView, itemWidth, isEnglish);
        }

        @Override
        public void bind(int position) {
            Moment moment = getItem(position);
            momentHolder.bindMoment(moment);
            // The listener is replaced on every bind, so each callback captures the moment now
            // shown in this row.
            momentHolder.setListener(new MomentHolder.MomentListener() {
                @Override
                public void onMomentDeleted() {
                    // Removes this moment from the shared item list and redraws the whole list.
                    getItems().remove(moment);
                    notifyDataSetChanged();
                }

                @Override
                public void onRefresh() {
                    notifyDataSetChanged();
                }

                @Override
                public void onUserBlocked(User user) {
                    // Removes every moment whose author has the blocked user's id, using the
                    // iterator so removal during the loop is allowed. Moments with a null user are
                    // kept.
                    for (Iterator<Moment> mi = getItems().iterator();
                         mi.hasNext(); ) {
                        User u = mi.next().getUser();
                        if (u != null && u.getId() == user.getId())
                            mi.remove();
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

}
