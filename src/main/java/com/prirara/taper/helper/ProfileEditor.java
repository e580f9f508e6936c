/*
 * Opens edit dialogs for the signed-in user's gender, birthday, nickname and signature, and
 * uploads and saves a new avatar. Each dialog is filled in from a user snapshot and reports back
 * through onDone, which reloads the user from UserManager and passes it to the listener. The
 * avatar flow goes pickSquareImage, then uploadImage through ProfileUploadCallback, then
 * saveAvatar. A loading dialog is shown before the upload and dismissed by whichever step ends the
 * flow, whether it succeeds or fails.
 */
package com.prirara.taper.helper;

import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.ImagePicker;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.dialog.AbstractEditDialog;
import com.prirara.taper.ui.dialog.ChooseGenderDialog;
import com.prirara.taper.ui.dialog.SetBirthdayDialog;
import com.prirara.taper.ui.dialog.SetNicknameDialog;
import com.prirara.taper.ui.dialog.SetSignDialog;

import java.io.File;

public class ProfileEditor implements AbstractEditDialog.OnDoneListener {
    public interface ProfileChangeListener {
        void onUserChanged(User user);
    }

    BaseActivity activity;
    private ProfileChangeListener callback;
    /**
     * Taken when the editor is built, and refreshed only in onDone when a listener is set. The
     * dialog methods read it without a null check, so a user must be signed in.
     */
    private User user;

    public ProfileEditor(BaseActivity activity, ProfileChangeListener callback) {
        this.activity = activity;
        this.user = UserManager.getInstance().getUser();
        this.callback = callback;
    }

    /**
     * The dialog is hosted by the activity passed here, not the one given to the constructor.
     */
    public void chooseGender(BaseActivity activity) {
        ChooseGenderDialog dialog = new ChooseGenderDialog(activity);
        dialog.checkGender(user.getGender());
        dialog.setDoneListener(this);
        dialog.show();
    }

    public void editBirthday(BaseActivity activity) {
        SetBirthdayDialog dialog = new SetBirthdayDialog(activity);
        dialog.setBirthday(user.getBirthday());
        dialog.setDoneListener(this);
        dialog.show();
    }

    public void editNickname(BaseActivity activity) {
        SetNicknameDialog dialog = new SetNicknameDialog(activity);
        dialog.setNickname(user.getNickname());
        dialog.setDoneListener(this);
        dialog.show();
    }

    public void editSign(BaseActivity activity) {
        SetSignDialog dialog = new SetSignDialog(activity);
        dialog.setSign(user.getSignature());
        dialog.setDoneListener(this);
        dialog.show();
    }

    @Override
    public void onDone() {
        // With no listener set, the cached user is not refreshed either, so later dialogs show the
        // values from construction time.
        if (callback != null) {
            user = UserManager.getInstance().getUser();
            callback.onUserChanged(user);
        }
    }

    public void pickAvatar(BaseActivity activity) {
        ImagePicker.getInstance().pickSquareImage(activity, selectedMedia -> {
            // Only the first selected item is used. The picker runs on the passed activity, while
            // the loading dialog and the upload use the one given to the constructor.
            final File file = new File(selectedMedia.get(0).getPath());
            this.activity.showLoadingDialog(false);
            TaperApi.getInstance().uploadImage(this.activity, file, "profile_imgs", new ProfileUploadCallback(this));
        });
    }

    /**
     * Called by ProfileUploadCallback with the uploaded image's URL. Both outcomes dismiss the
     * loading dialog before anything else.
     */
    final void saveAvatar(BaseActivity activity, String imgUrl) {
        TaperApi.getInstance().editUserInfo(activity, "profile_img", imgUrl, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                ProfileEditor.this.activity.dismissLoadingDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                ProfileEditor.this.activity.dismissLoadingDialog();
                if (response.isSuccess()) {
                    // If parsing gives null, the flow stops here: the loading dialog is already
                    // gone, but the listener is not told.
                    User newUser = response.parseAs(User.class);
                    if (null != newUser) {
                        // Keep the follow and fan counts of the current user
                        final User oldUser = UserManager.getInstance().getUser();
                        // With no cached user, the response's counts are kept as they are.
                        if (null != oldUser) {
                            newUser.setFollowCount(oldUser.getFollowCount());
                            newUser.setFansCount(oldUser.getFansCount());
                        }
                        // The merged user is stored first, so the onDone call that follows reloads
                        // it from UserManager.
                        UserManager.getInstance().setUser(newUser);
                        ProfileEditor.this.onDone();
                    }
                } else {
                    // A non-success response shows its message through the same toast used for a
                    // failed request.
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }
}
