/*
 * Shows a list of followers with each one's avatar, nickname, signature and a status icon that
 * follows or unfollows that user. bind captures the row's Follow and whether it is followed back,
 * and a shared click handler routes taps either to the profile or to the follow toggle.
 * Unfollowing goes through a confirmation dialog first. requestFollowChange calls the API, flips
 * the local flag and the app-wide record on success, and on failure restores the flag and shows
 * the server message.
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
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Follow;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.util.VipNicknameUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.ui.dialog.UnfollowDialog;

public class MyFansAdapter extends BaseStatusAdapter<Follow> {
    public MyFansAdapter(BaseActivity activity) {
        super(activity);
        // Rows of this list get a transparent background.
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new ViewHolder(inflate(R.layout.item_follow));
    }

    class ViewHolder extends BaseHolder {
        @BindView(R.id.line) View line;
        @BindView(R.id.ivAvatar) ImageView ivAvatar;
        @BindView(R.id.tvNickname) TextView tvNickname;
        @BindView(R.id.tvSign) TextView tvSign;
        @BindView(R.id.ivStatus) ImageView ivStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            Follow follow = getItem(position);
            // The row's user is the follower held in the Follow.
            User user = follow.getMyFans();
            ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
            VipNicknameUtils.bindNickname(activity, user, tvNickname);
            tvSign.setText(user.getSignature());

            // The value is captured at bind time and decides which branch the click takes until
            // the row is rebound.
            final boolean following = follow.isFollowing();
            if (following) {
                ivStatus.setImageResource(R.mipmap.ic_follow_each);
            } else {
                ivStatus.setImageResource(R.mipmap.ic_follow);
            }

            // One callback serves both the whole row and the status icon, told apart by view id.
            ClickHelper clickHelper = ClickHelper.ofViews(itemView, ivStatus);
            clickHelper.setInterval(200);
            clickHelper.setClickCallback(new ClickHelper.ClickCallback() {
                @Override
                public void onViewClick(View v) {
                    // Example: a tap anywhere but the icon opens the profile; a tap on the icon
                    // with following true asks for confirmation, and with following false sends
                    // the request at once.
                    if (v.getId() != R.id.ivStatus) {
                        UserInfoActivity.start(activity, user);
                    } else if (following) {
                        UnfollowDialog dialog = new UnfollowDialog(activity);
                        dialog.bindUser(user);
                        dialog.setOnUnfollowListener((dialog1, which) -> {
                            requestFollowChange(follow, user);
                        });
                        dialog.show();
                    } else {
                        requestFollowChange(follow, user);
                    }
                }
            });
        }

        /**
         * Reads the current flag, shows a loading dialog and sends followUser with the user's id;
         * the local state is flipped from the value read here, so the same call serves both
         * directions.
         */
        private void requestFollowChange(Follow follow, User user) {
            activity.showLoadingDialog(false);
            final boolean following = follow.isFollowing();
            TaperApi.getInstance().followUser(activity, user.getId(), new ResponseCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    activity.dismissLoadingDialog();
                    // Writes back the value read before the request and redraws, so the icon shows
                    // the state from before the tap.
                    follow.setFollowing(following);
                    notifyDataSetChanged();
                    ToastUtils.showToast(msg);
                }

                @Override
                public void onSuccess(HttpResponse response) {
                    activity.dismissLoadingDialog();
                    if (response.isSuccess()) {
                        follow.setFollowing(!following);
                        // Records the new state in AppDataManager as well as in the Follow, then
                        // redraws the list.
                        AppDataManager.getInstance().setUserFollowed(user, !following);
                        notifyDataSetChanged();
                    } else {
                        // A response that arrives but is not a success reuses the failure path, so
                        // it also restores the state and shows the response message.
                        onFailure(response.getCode(), response.getMessage());
                    }
                }
            });
        }
    }
}
