/*
 * Lists score ranks below a RankHeaderView header that draws a separate list passed to setRanks.
 * Ordinary rows show a place number from 4 upward, an avatar, the nickname and the score. Entries
 * whose game id is "-1" get their own view type and render as 120 dp blank spacers instead of
 * rows. After the header binds, a one-shot HeightListener can receive its measured height.
 * setRanks should be called before the header binds, since the header passes the stored list on as
 * it is.
 */
package com.prirara.taper.adapter.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.bean.Rank;
import com.prirara.taper.bean.User;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.ui.view.RankHeaderView;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.VipNicknameUtils;

import java.util.List;

public class ScoreRankAdapter extends BaseStatusAdapter<Rank> {

    /**
     * The list drawn by the header view, kept apart from the adapter's own items.
     */
    private List<Rank> ranks;
    private HeightListener heightListener;

    public ScoreRankAdapter(BaseActivity activity) {
        super(activity);

        // The header is installed at construction; nothing in this class removes it.
        setHeaderHolder(new HeaderHolder());

        // Passes the screen width in pixels to the base class's setItemHeight.
        setItemHeight(activity.getResources().getDisplayMetrics().widthPixels);
    }

    public void setRanks(List<Rank> ranks) {
        this.ranks = ranks;
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        // View type 11 comes from getItemType for placeholder entries; any other type becomes a
        // normal rank row.
        if (viewType == 11) {
            return new ScoreSpacerHolder();
        }
        return new Holder(inflate(R.layout.item_rank_list));
    }

    public void setHeightListener(HeightListener listener) {
        this.heightListener = listener;
    }

    @Override
    public int getItemType(Rank item, int position) {
        // an entry with game id "-1" is a placeholder row rendered as a spacer
        if ("-1".equals(item.getGameId())) {
            return 11;
        }
        // Other items keep the type the base adapter assigns.
        return super.getItemType(item, position);
    }

    class Holder extends BaseHolder {

        @BindView(R.id.tvNo)
        TextView tvNo;
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvScore)
        TextView tvScore;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(int position) {
            Rank rank = getItem(position);
            // Numbering starts at 4, so position 0 displays "4" and position 6 displays "10".
            tvNo.setText(String.valueOf(position + 4));

            User user = rank.getUser();
            ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
            VipNicknameUtils.bindNickname(activity, user, tvName);
            tvScore.setText(rank.getScore());

            ClickHelper clickHelper = ClickHelper.ofViews(ivAvatar);
            clickHelper.setInterval(200L);
            // The callback captures this bind's user, so a recycled holder never opens an earlier
            // row's profile.
            clickHelper.setClickCallback((v) -> {
                UserInfoActivity.start(activity, user);
            });
        }
    }

    class HeaderHolder extends BaseHolder {

        private RankHeaderView headerView;

        public HeaderHolder() {
            super(new RankHeaderView(activity));

            headerView = (RankHeaderView) itemView;
            headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(int position) {
            // Hands the whole stored list to the header view on every header bind.
            headerView.setRank(ranks);

            if (heightListener != null) {
                // Posting delays the read until the queued layout work has run, so getHeight
                // returns a laid-out size rather than 0. The listener is cleared afterwards so
                // only one height is reported. The inner null check covers a second queued run
                // after an earlier one already cleared it.
                itemView.post(() -> {
                    if (heightListener != null) {
                        heightListener.onHeightMeasured(itemView.getHeight());
                    }

                    heightListener = null;
                });
            }
        }
    }

    class ScoreSpacerHolder extends BaseHolder {

        public ScoreSpacerHolder() {
            super(new View(activity));

            // A bare View, full width and 120 dp tall; its bind does nothing.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(120)));
        }

        @Override
        public void bind(int position) {

        }
    }

    /**
     * The callback receives the header's height in pixels, once per listener set.
     */
    public interface HeightListener {
        void onHeightMeasured(int height);
    }
}
