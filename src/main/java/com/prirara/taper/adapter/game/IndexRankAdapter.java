/*
 * Shows rank entries as list rows numbered from 4 upward. Each row gets a place number, an avatar,
 * the plain nickname and the score. Tapping the avatar opens the user's profile page. Rows are
 * inflated from item_rank_list and filled by position through the base adapter's getItem.
 */
package com.prirara.taper.adapter.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.bean.Rank;
import com.prirara.taper.bean.User;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ImageLoader;

public class IndexRankAdapter extends BaseStatusAdapter<Rank> {

    public IndexRankAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new ViewHolder(inflate(R.layout.item_rank_list));
    }

    class ViewHolder extends BaseHolder {

        @BindView(R.id.tvNo)
        TextView tvNo;
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvScore)
        TextView tvScore;

        public ViewHolder(@NonNull View view) {
            super(view);

            // Fills the @BindView fields from this view; they are null until this call.
            ButterKnife.bind(this, view);
        }


        @Override
        public void bind(int position) {
            Rank rank = getItem(position);
            User user = rank.getUser();
            // Numbering starts at 4, so position 0 displays "4" and position 6 displays "10".
            tvNo.setText(String.valueOf(position + 4));
            ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
            // The nickname is set as plain text straight from the user.
            tvName.setText(user.getNickname());
            tvScore.setText(rank.getScore());
            ClickHelper clickHelper = ClickHelper.ofViews(ivAvatar);
            clickHelper.setInterval(200L);
            // The anonymous callback captures the local user, so after each bind the avatar leads
            // to the user of the row now shown.
            clickHelper.setClickCallback(new ClickHelper.ClickCallback() {
                @Override
                public void onViewClick(View view) {
                    UserInfoActivity.start(activity, user);
                }
            });
        }
    }
}
