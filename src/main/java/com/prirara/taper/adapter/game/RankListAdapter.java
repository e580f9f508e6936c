/*
 * Shows a game leaderboard. A RankHeaderView header shows the list passed to setRanks. Each list
 * row shows a rank number, avatar, nickname and score, and tapping the avatar opens that user's
 * profile. Any item whose game id is "-1" is given type 11 and shown as a blank 120 dp spacer
 * instead of a row. A listener set through setHeaderListener gets the header's height once, after
 * the header is laid out.
 */
package com.prirara.taper.adapter.game;

import android.view.View;
import android.view.ViewGroup;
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
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.VipNicknameUtils;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.ui.view.RankHeaderView;

import java.util.List;

public class RankListAdapter extends BaseStatusAdapter<Rank> {

    private List<Rank> ranks;

    public RankListAdapter(BaseActivity activity) {
        super(activity);
        setHeaderHolder(new RankHeaderHolder());
        setItemHeight(activity.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * The header reads this field every time it binds, so set it before the header is bound and
     * set it again if the list changes.
     */
    public void setRanks(List<Rank> ranks) {
        this.ranks = ranks;
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        // 11 is the type getItemType returns for items whose game id is "-1".
        if (viewType == 11) {
            return new SpacerHolder();
        }
        return new Holder(inflate(R.layout.item_rank_list));
    }

    class RankHeaderHolder extends BaseHolder {

        private RankHeaderView headerView;

        public RankHeaderHolder() {
            super(new RankHeaderView(activity));
            headerView = (RankHeaderView) itemView;
            ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params);
        }

        @Override
        public void bind(int position) {
            headerView.setRank(ranks);
            if (headerListener != null) {
                // The post defers reading the height until the header has been laid out. The
                // listener is then dropped, so the height is reported only once.
                itemView.post(() -> {
                    if (headerListener != null) {
                        headerListener.onHeightMeasured(itemView.getHeight());
                    }
                    headerListener = null;
                });
            }
        }

    }

    class SpacerHolder extends BaseHolder {

        public SpacerHolder() {
            super(new View(activity));
            // A fixed 120 dp blank row with nothing to bind.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(120.0F)));
        }

        @Override
        public void bind(int position) {

        }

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
            Rank item = getItem(position);
            // the top three are shown in the header
            tvNo.setText(String.valueOf(position + 4));

            User user = item.getUser();

            ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
            VipNicknameUtils.bindNickname(activity, user, tvName);
            tvScore.setText(item.getScore());

            // Only the avatar is clickable, and taps are throttled to one per 200 ms, so a double
            // tap does not open the profile twice.
            ClickHelper clickHelper = ClickHelper.ofViews(new View[]{ivAvatar});
            clickHelper.setInterval(200L);
            clickHelper.setClickCallback(view -> {
                UserInfoActivity.start(activity, user);
            });
        }

    }

    private OnHeaderLaidOutListener headerListener;

    public void setHeaderListener(OnHeaderLaidOutListener listener) {
        this.headerListener = listener;
    }

    public interface OnHeaderLaidOutListener {

        void onHeightMeasured(int height);
    }

    @Override
    public int getItemType(Rank item, int position) {
        // The literal comes first in the comparison, so an item with a null game id does not throw
        // and gets the base type.
        if ("-1".equals(item.getGameId())) {
            return 11;
        }
        return super.getItemType(item, position);
    }
}
