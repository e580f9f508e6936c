/*
 * Handles the reply to a request made for one row of the following list. Success marks the user as
 * not followed in AppDataManager and removes that row's Follow from the adapter. Failure rebinds
 * the list and shows the error. Each path first dismisses the loading dialog.
 */
package com.prirara.taper.adapter.social;

import com.prirara.taper.bean.Follow;
import com.prirara.taper.bean.User;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.util.ToastUtils;

class FollowCallback extends ResponseCallback {
    final FollowingAdapter.ViewHolder holder;
    final User user;
    final Follow follow;

    FollowCallback(FollowingAdapter.ViewHolder holder, User user, Follow follow) {
        this.holder = holder;
        this.user = user;
        this.follow = follow;
    }

    @Override
    public void onFailure(int code, String err) {
        holder.adapter.activity.dismissLoadingDialog();
        holder.adapter.notifyDataSetChanged();
        ToastUtils.showToast(err);
    }

    @Override
    public void onSuccess(HttpResponse response) {
        holder.adapter.activity.dismissLoadingDialog();
        if (response.isSuccess()) {
            AppDataManager.getInstance().setUserFollowed(user, false);
            holder.adapter.removeItem(follow);
        } else {
            // A reply that the server marks as unsuccessful takes the same path as a transport
            // failure, using the reply's own code and message.
            onFailure(response.getCode(), response.getMessage());
        }
    }
}
