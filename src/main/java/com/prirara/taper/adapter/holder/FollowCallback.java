/*
 * Handles the reply to a follow request from a moment row: success makes the holder block the
 * user, otherwise the loading dialog closes and the message is shown.
 */
package com.prirara.taper.adapter.holder;

import com.prirara.taper.bean.User;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.util.ToastUtils;

class FollowCallback extends ResponseCallback {
        final MomentHolder holder;
        final User user;

        FollowCallback(MomentHolder holder, User user) {
            this.holder = holder;
            this.user = user;
        }

        @Override
        public void onFailure(int code, String message) {
            holder.activity.dismissLoadingDialog();
            ToastUtils.showToast(message);
        }

        @Override
        public void onSuccess(HttpResponse response) {
            // A delivered reply can still report failure, so it goes through onFailure with the
            // reply's own code and message.
            if (response.isSuccess()) {
                holder.blockUser(user);
            } else {
                onFailure(response.getCode(), response.getMessage());
            }
        }
    }
