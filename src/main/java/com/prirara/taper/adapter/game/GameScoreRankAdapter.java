/*
 * Lists game score ranks in a RecyclerView, one row per Rank, showing its 1-based place, the
 * user's avatar and nickname, and the score. A fixed blank footer follows the rows. Rows of the
 * current user are drawn in the theme color and all others in the gray color. Tapping an avatar
 * opens that user's profile.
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
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.VipNicknameUtils;

public class GameScoreRankAdapter extends BaseStatusAdapter<Rank> {

    /**
     * Resolved once in the constructor, so each bind only picks between two cached color ints.
     */
    int themeColor, normalColor;

    public GameScoreRankAdapter(BaseActivity activity) {
        super(activity);

        themeColor = activity.getResources().getColor(R.color.theme_blue);
        normalColor = activity.getResources().getColor(R.color.gray333);

        // The footer is a blank view of fixed height, which adds empty space after the last row.
        setFooterHolder(new GameSpacerHolder());
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new Holder(inflate(R.layout.item_game_score));
    }

    /**
     * A bare View sized MATCH_PARENT by 80 dp; its bind has nothing to fill.
     */
    class GameSpacerHolder extends BaseHolder {

        public GameSpacerHolder() {
            super(new View(activity));

            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(80)));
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
        @BindView(R.id.tvNickname)
        TextView tvNickname;
        @BindView(R.id.tvScore)
        TextView tvScore;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(int position) {
            Rank rank = getItem(position);
            // Place is the zero-based position plus one, so position 0 reads "1" and position 9
            // reads "10".
            tvNo.setText(String.valueOf(position + 1));

            User user = rank.getUser();
            ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
            VipNicknameUtils.bindNickname(activity, user, tvNickname);

            tvScore.setText(rank.getScore());

            // The click callback is set again on every bind, so it always captures the user of the
            // row now shown, not a user from an earlier use of this recycled holder.
            ClickHelper clickHelper = ClickHelper.ofViews(ivAvatar);
            clickHelper.setInterval(200L);
            clickHelper.setClickCallback((v) -> {
                UserInfoActivity.start(activity, user);
            });
            // Both branches set all three colors because holders are recycled. Without the else, a
            // row reused after showing the current user would keep the theme color.
            if (UserManager.getInstance().isCurrentUser(user)) {
                tvNo.setTextColor(themeColor);
                tvNickname.setTextColor(themeColor);
                tvScore.setTextColor(themeColor);
            } else {
                tvNo.setTextColor(normalColor);
                tvNickname.setTextColor(normalColor);
                tvScore.setTextColor(normalColor);
            }
        }
    }
}
