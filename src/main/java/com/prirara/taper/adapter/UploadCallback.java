/*
 * Handles the reply to an upload started from a user-info header. A failed request, or a reply
 * whose code is not 0, closes the loading dialog and shows the message as a toast. A reply with
 * code 0 hands the returned URL to the header holder's saveBackground.
 */
package com.prirara.taper.adapter;

import com.prirara.taper.api.Callback;
import com.prirara.taper.bean.Upload;
import com.prirara.taper.util.ToastUtils;

class UploadCallback extends Callback<Upload> {
    final UserInfoAdapter.HeaderHolder holder;

    UploadCallback(UserInfoAdapter.HeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(int status, String msg) {
        holder.adapter.activity.dismissLoadingDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(Upload upload) {
        String url = upload.getUrl();
        // Only code 0 counts as success; any other code is shown to the user.
        if (upload.getCode() != 0){
            holder.adapter.activity.dismissLoadingDialog();
            ToastUtils.showToast(upload.getMessage());
            return;
        }
        // The loading dialog is not dismissed here, so saveBackground must end it.
        holder.saveBackground(holder.adapter.activity, url);
    }

}
