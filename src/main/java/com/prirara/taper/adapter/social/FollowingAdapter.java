/*
 * Lists the users the current user follows, one row each with avatar, nickname, signature and a
 * status icon. Tapping a row opens that user's profile. Tapping the status icon opens an
 * UnfollowDialog for the user. Confirming the dialog shows the activity's loading dialog and sends
 * TaperApi.followUser with the user's id. The result goes to a FollowCallback that is given the
 * holder, the user and the follow record.
 */
package com.prirara.taper.adapter.social;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.bean.Follow;
import com.prirara.taper.bean.User;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.ui.dialog.UnfollowDialog;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.VipNicknameUtils;

public class FollowingAdapter extends BaseStatusAdapter<Follow> {

    public FollowingAdapter(BaseActivity activity) {
        super(activity);
        // Clears the adapter's background colour, so rows are drawn on a transparent background.
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new ViewHolder(inflate(R.layout.item_follow));
    }

    class ViewHolder extends BaseHolder {
        final FollowingAdapter adapter = FollowingAdapter.this;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvNickname)
        TextView tvNickname;
        @BindView(R.id.tvSign)
        TextView tvSign;
        @BindView(R.id.ivStatus)
        ImageView ivStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            // Each follow record wraps the followed User, and every view in the row is filled from
            // that user.
            Follow record = getItem(position);
            User user = record.getFollowedUser();

            ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
            VipNicknameUtils.bindNickname(activity, user, tvNickname);
            tvSign.setText(user.getSignature());

            // isFollowed on the record chooses the follow-each icon. Otherwise the followed icon
            // is shown.
            if (record.isFollowed()) {
                ivStatus.setImageResource(R.mipmap.ic_follow_each);
            } else {
                ivStatus.setImageResource(R.mipmap.ic_followed);
            }

            // A fresh ClickHelper with a 200 ms interval is attached on every bind. The callback
            // therefore captures the record and user of the row currently shown, not of an earlier
            // row that reused this holder.
            ClickHelper clickHelper = ClickHelper.ofViews(itemView, ivStatus);
            clickHelper.setInterval(200L);
            clickHelper.setClickCallback(v -> {
                // The row and the status icon share one callback. The view id tells them apart,
                // and anything other than the icon opens the profile.
                if (v.getId() != R.id.ivStatus) {
                    UserInfoActivity.start(activity, user);
                } else {
                    showUnfollowDialog(record, user);
                }
            });
        }

        private void showUnfollowDialog(Follow record, User user) {
            UnfollowDialog dialog = new UnfollowDialog(activity);
            dialog.bindUser(user);
            dialog.setOnUnfollowListener((dialog1, which) -> {
                // The loading dialog is shown before the request is sent, so it is visible while
                // the call is in progress.
                activity.showLoadingDialog(false);
                TaperApi.getInstance().followUser(activity, user.getId(), new FollowCallback(this, user, record));
            });
            dialog.show();
        }
    }
}
