/*
 * Shows which sign-in methods the logged-in user has linked (phone, Facebook and Google) and links
 * or unlinks the two social ones. refreshLinkedAccounts redraws the phone text and both checkboxes
 * from the stored user. It runs on resume and after every outcome, so a box the user toggled goes
 * back to the stored state unless the server accepted the change. A checkbox click starts the
 * matching helper's login or sign-out. The helpers answer through onSuccess, onLogout, onRevoke or
 * onFailure, and onSuccess and onLogout pass the result to bindAccount for the server.
 */
package com.prirara.taper.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.facebook.login.widget.LoginButton;
import com.prirara.taper.R;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.User;
import com.prirara.taper.helper.social.FacebookHelper;
import com.prirara.taper.helper.social.GoogleHelper;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.ToastUtils;

public class ConnectAccountActivity extends BaseActivity implements GoogleHelper.GoogleCallback, FacebookHelper.LoginListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.itemPhone)
    View itemPhone;
    @BindView(R.id.tvPhoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.cbFacebook)
    CheckBox cbFacebook;
    @BindView(R.id.itemFacebook)
    FrameLayout itemFacebook;
    @BindView(R.id.cbGoogle)
    CheckBox cbGoogle;
    @BindView(R.id.itemGoogle)
    FrameLayout itemGoogle;
    @BindView(R.id.fbButton)
    LoginButton fbButton;

    /**
     * Created in onStatusBarChanged; onActivityResult and the checkbox clicks use them without a
     * null check.
     */
    private GoogleHelper googleHelper;
    private FacebookHelper facebookHelper;
    /**
     * Phone as of the last refresh. Empty means no phone is linked, which decides whether a social
     * account may be unlinked.
     */
    private String phoneNumber;
    /**
     * Records which provider the current operation is for. Each checkbox click sets it, and
     * bindAccount reads it when a helper calls back.
     */
    private boolean isGoogleLogin;

    /**
     * Syncs the phone text and checkboxes with the stored user. The
     * screen ends if no user is logged in.
     */
    private void refreshLinkedAccounts() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            finish();
            return;
        }
        phoneNumber = user.getPhone();
        // An empty phone shows the bind prompt instead of a number.
        tvPhoneNum.setText(TextUtils.isEmpty(phoneNumber) ? activity.getResources().getString(R.string.bind) : phoneNumber);
        // A box is checked exactly when the stored user has a non-empty token for that provider.
        cbFacebook.setChecked(!TextUtils.isEmpty(user.getFacebookToken()));
        cbGoogle.setChecked(!TextUtils.isEmpty(user.getGoogleToken()));
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onRevoke() {
        dismissLoadingDialog();
        refreshLinkedAccounts();
    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack, itemPhone, cbFacebook, cbGoogle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        googleHelper.onActivityResult(requestCode, resultCode, data);
        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFailure(String errorMessage) {
        ToastUtils.showToast(errorMessage);
        dismissLoadingDialog();
        refreshLinkedAccounts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume picks up a phone bound in PhoneNumActivity and resets both boxes
        // from the stored data.
        refreshLinkedAccounts();
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.cbFacebook:
                isGoogleLogin = false;
                showLoadingDialog(false);
                // A CheckBox has already toggled when its click arrives, so checked means the user
                // wants to link and unchecked means unlink.
                if (cbFacebook.isChecked()) {
                    facebookHelper.logIn();
                } else {
                    // Unlinking the last sign-in method is refused through the failure path, which
                    // dismisses the loading dialog and resets the box.
                    if (TextUtils.isEmpty(phoneNumber) && !cbGoogle.isChecked()) {
                        onFailure(activity.getResources().getString(R.string.bind_phone_or_google));
                        return;
                    }
                    facebookHelper.logOutAndNotify();
                }
                break;

            case R.id.cbGoogle:
                isGoogleLogin = true;
                showLoadingDialog(false);
                if (cbGoogle.isChecked()) {
                    googleHelper.logIn();
                } else {
                    // Same rule as for Facebook: Google may be unlinked only while a phone or
                    // Facebook stays linked.
                    if (TextUtils.isEmpty(phoneNumber) && !cbFacebook.isChecked()) {
                        onFailure(activity.getResources().getString(R.string.bind_phone_or_facebook));
                        return;
                    }
                    googleHelper.signOut();
                }
                break;

            case R.id.itemPhone:
                openActivity(PhoneNumActivity.class);
                break;

            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        googleHelper = new GoogleHelper(activity, this);
        facebookHelper = new FacebookHelper(activity, this);
    }

    @Override
    public void onSuccess(String uid, String displayName, String accessToken) {
        // The uid, not the access token, is what gets sent and stored as the provider token.
        bindAccount(uid);
    }

    @Override
    public void onLogout() {
        // An empty token unlinks whichever provider isGoogleLogin names.
        bindAccount("");
    }

    private void bindAccount(String token) {
        // The field name sent depends on isGoogleLogin, so each callback is taken to belong to the
        // provider clicked last.
        TaperApi.getInstance().editUserInfo(activity, isGoogleLogin ? "google_auth_code" : "facebook_auth_code", token, new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String reason) {
                dismissLoadingDialog();
                refreshLinkedAccounts();
                ToastUtils.showToast(reason);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                dismissLoadingDialog();
                if (!response.isSuccess()) {
                    onFailure(response.getCode(), response.getMessage());
                    return;
                }
                User user = UserManager.getInstance().getUser();
                if (isGoogleLogin) {
                    // Events are reported only when linking; an empty token means unlinking.
                    if (!TextUtils.isEmpty(token)) {
                        AnalyticsManager.getInstance().reportEvent("t89t7u");
                    }
                    // The local user changes only after the server accepts. The refresh below then
                    // redraws the boxes from it.
                    user.setGoogleToken(token);
                } else {
                    if (!TextUtils.isEmpty(token)) {
                        AnalyticsManager.getInstance().reportEvent("mnaklk");
                    }
                    user.setFacebookToken(token);
                }
                refreshLinkedAccounts();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_acount;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }
}
