/*
 * Settings screen whose rows open the phone, help, policy, feedback and about pages, clear the
 * cache, show a share dialog and log out. refreshInfo runs on every resume and after the cache is
 * cleared. It updates the cache size label and the stored phone value, and that value decides what
 * the phone row does when clicked. Logout signs out of any Google or Facebook sign-in recorded on
 * the user and then calls the server. It clears local state whether or not the server call
 * succeeds.
 */
package com.prirara.taper.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.taper.App;
import com.prirara.taper.R;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.User;
import com.prirara.taper.helper.social.FacebookHelper;
import com.prirara.taper.helper.social.GoogleHelper;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.ShareHelper;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.CacheUtil;
import com.prirara.taper.util.ToastUtils;

/**
 * 设置界面
 */
public class SettingsActivity extends BaseActivity {

    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.itemPhone) View itemPhone;
    @BindView(R.id.itemConnect) View itemConnect;
    @BindView(R.id.itemClearCache) View itemClearCache;
    @BindView(R.id.itemShare) View itemShare;
    @BindView(R.id.itemHelp) View itemHelp;
    @BindView(R.id.itemFeedback) View itemFeedback;
    @BindView(R.id.itemPolicy) View itemPolicy;
    @BindView(R.id.itemAbout) View itemAbout;
    @BindView(R.id.itemLogout) View itemLogout;

    @BindView(R.id.tvPhoneNum) TextView tvPhoneNum;
    @BindView(R.id.tvCacheSize) TextView tvCacheSize;

    /**
     * Copied from the user in refreshInfo. Null or empty means no phone is bound, which both the
     * label and the phone row's click handler check.
     */
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack, itemPhone, itemConnect, itemClearCache, itemShare,
                itemHelp, itemFeedback, itemPolicy, itemAbout, itemLogout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshInfo();
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @Override
    protected void loadData() {

    }

    private void logout() {
        // Shown before the social sign-outs and dismissed only when the server logout callback
        // runs.
        showLoadingDialog(false);
        // Used without a null check. The logout row is made visible only when UserManager has a
        // user, and otherwise it is INVISIBLE.
        User user = UserManager.getInstance().getUser();
        // Each provider is signed out only if its token is non-empty, so a user with both tokens
        // goes through both sign-outs.
        if (!TextUtils.isEmpty(user.getGoogleToken())) { // google登录过
            GoogleHelper helper = new GoogleHelper(activity, null);
            helper.revokeAccess();
        }

        if (!TextUtils.isEmpty(user.getFacebookToken())) { // facebook登录过
            FacebookHelper helper = new FacebookHelper(activity, null);
            helper.logOut();
        }

        TaperApi.getInstance().logout(activity, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) { // 登出出错也直接登出
                // onSuccess ignores its argument, so any value works here.
                onSuccess("");
            }

            @Override
            public void onSuccess(String data) {
                dismissLoadingDialog();
                AnalyticsManager.getInstance().onUserSignOff();
                // The user is cleared before all activities are finished, so the MainActivity
                // opened next starts without a user.
                UserManager.getInstance().setUser(null);
                App.instance.finishAllActivities();
                openActivity(MainActivity.class);
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.itemPhone:
                // A guest gets a toast and is sent to LoginActivity; return ends the click
                // handling there.
                if (!UserManager.getInstance().hasUser()) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                    openActivity(LoginActivity.class);
                    return;
                }
                // Only an empty phone opens PhoneNumActivity; with a phone already bound, the row
                // does nothing.
                if (TextUtils.isEmpty(phone)) {
                    openActivity(PhoneNumActivity.class);
                }
                break;
            case R.id.itemConnect:
                if (!UserManager.getInstance().hasUser()) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                    openActivity(LoginActivity.class);
                    return;
                } else {
                    openActivity(ConnectAccountActivity.class);
                }
                break;
            case R.id.itemClearCache:
                AnalyticsManager.getInstance().reportEvent("wcjsu9");
                showLoadingDialog(false);
                // The callback closes the loading dialog and calls refreshInfo, so the size label
                // shows the cleared cache.
                CacheUtil.clearCache(activity, () -> {
                    dismissLoadingDialog();
                    refreshInfo();
                });
                break;
            case R.id.itemShare:
                // The share dialog opens with default ShareParams, none of them set.
                ShareHelper.ShareParams params = new ShareHelper.ShareParams();
                ShareHelper.showShareDialog(activity, params);
                break;
            case R.id.itemHelp:
                WebViewActivity.startConfigPage(activity, "help_support");
                break;
            case R.id.itemFeedback:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.itemPolicy:
                WebViewActivity.startConfigPage(activity, "privacy_policy");
                break;
            case R.id.itemAbout:
                openActivity(AboutUsActivity.class);
                break;
            case R.id.itemLogout:
                logout();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        itemConnect.setVisibility(View.GONE); // 去掉关联立刻注册账号
        // For guests the row becomes INVISIBLE rather than GONE, so it keeps its space in the
        // layout. This is decided only here, not on resume.
        itemLogout.setVisibility(UserManager.getInstance().hasUser() ? View.VISIBLE : View.INVISIBLE);
    }

    private void refreshInfo() {
        tvCacheSize.setText(CacheUtil.getCacheSize(activity));
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            phone = user.getPhone();
            // A user without a phone sees the bind label. With no user at all, phone is reset to
            // null and the label is left blank.
            tvPhoneNum.setText(TextUtils.isEmpty(phone) ? getString(R.string.bind) : phone);
        } else {
            phone = null;
            tvPhoneNum.setText("");
        }
    }

}
