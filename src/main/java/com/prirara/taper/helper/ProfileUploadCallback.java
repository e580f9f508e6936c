/*
 * Handles the upload step of the avatar flow started in ProfileEditor.pickAvatar. A transport
 * error, or a non-zero code in the Upload body, dismisses the loading dialog and shows the
 * message. Code 0 passes the returned URL to saveAvatar, which keeps the dialog up until the
 * profile edit finishes.
 */
package com.prirara.taper.helper;

import com.prirara.taper.api.Callback;
import com.prirara.taper.bean.Upload;
import com.prirara.taper.util.ToastUtils;

class ProfileUploadCallback extends Callback<Upload> {
    final ProfileEditor editor;

    ProfileUploadCallback(ProfileEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onError(int code, String message) {
        editor.activity.dismissLoadingDialog();
        ToastUtils.showToast(message);
    }

    @Override
    public void onSuccess(Upload upload) {
        String imgUrl = upload.getUrl();
        if (upload.getCode() != 0) {
            editor.activity.dismissLoadingDialog();
            ToastUtils.showToast(upload.getMessage());
            return;
        }

        editor.saveAvatar(editor.activity, imgUrl);
    }
}
