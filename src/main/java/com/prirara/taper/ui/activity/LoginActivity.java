/*
 * Sign-in screen offering Facebook, Google, WeChat, LINE and phone-number login. Provider buttons
 * start a helper's flow, and the helpers answer through callbacks; each successful provider token
 * ends in loginWithAuth, which exchanges it with the server, stores the returned User and
 * finishes. The Facebook and Google helpers are created in shouldFinish, and loginStartTime, set
 * on each provider click, is read when the server replies to bucket how long sign-in took. A
 * server code of 100 instead parks the provider id in AppDataManager and opens PhoneNumActivity;
 * onResume wipes those parked ids each time the screen returns and finishes it once a user is
 * signed in.
 */
package com.prirara.taper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.GameHistory;
import com.prirara.taper.bean.User;
import com.prirara.taper.helper.social.FacebookHelper;
import com.prirara.taper.helper.social.GoogleHelper;
import com.prirara.taper.helper.social.LineHelper;
import com.prirara.taper.helper.social.WeChatHelper;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.ClickableLinkSpan;
import com.prirara.taper.util.ToastUtils;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    View ivBack;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.btnFacebook)
    View btnFacebook;
    @BindView(R.id.btnLine)
    View btnLine;
    @BindView(R.id.btnGoogle)
    View btnGoogle;
    @BindView(R.id.btnWechat)
    View btnWechat;
    @BindView(R.id.btnPhone)
    View btnPhone;

    /**
     * Created in shouldFinish rather than initViews; onActivityResult and the button handlers
     * dereference them, so they are null until shouldFinish has run.
     */
    private FacebookHelper facebookHelper;
    private GoogleHelper googleHelper;

    /**
     * Wall-clock milliseconds of the latest provider button press; it stays 0 until one is
     * pressed.
     */
    private long loginStartTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack, btnFacebook, btnWechat, btnGoogle, btnPhone, btnLine);

        // Only failures are acted on here: they are reported to the server as a client error
        // tagged "line", while the success and cancel bodies are empty.
        LineHelper.getInstance().setCallback(new LineHelper.LineCallback() {
            @Override
            public void onSuccess(String sid, String openId, String idToken) {
            }

            @Override
            public void onFailure(String message) {
                TaperApi.getInstance().reportClientError(activity, "line", message, null);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected boolean shouldFinish() {
        // Facebook success hands its tokens to loginWithAuth with the facebook_auth_code type,
        // which later picks both the analytics branch and the AppDataManager key.
        facebookHelper = new FacebookHelper(activity, new FacebookHelper.LoginListener() {
            @Override
            public void onSuccess(String sid, String openId, String idToken) {
                loginWithAuth("facebook_auth_code", sid, openId, idToken);
            }

            @Override
            public void onFailure(String message) {
                // A failure reports one plain event plus one of two flagged events chosen by
                // SettingsPrefs.startedToday, then closes the loading dialog, toasts the message
                // and logs a "facebook" client error.
                AnalyticsManager.getInstance().reportEvent("eyv39g");
                if (SettingsPrefs.getInstance().startedToday)
                    AnalyticsManager.getInstance().reportEvent("3txuxw", true);
                else
                    AnalyticsManager.getInstance().reportEvent("wm54e1", true);

                dismissLoadingDialog();
                ToastUtils.showToast(message);

                TaperApi.getInstance().reportClientError(activity, "facebook", message, null);
            }

            @Override
            public void onLogout() {
            }
        });

        // Same shape as the Facebook helper but with the google_auth_code type; revoke and logout
        // do nothing on this screen.
        googleHelper = new GoogleHelper(activity, new GoogleHelper.GoogleCallback() {
            @Override
            public void onSuccess(String sid, String openId, String idToken) {
                loginWithAuth("google_auth_code", sid, openId, idToken);
            }

            @Override
            public void onFailure(String message) {
                AnalyticsManager.getInstance().reportEvent("a9ynbx");
                if (SettingsPrefs.getInstance().startedToday)
                    AnalyticsManager.getInstance().reportEvent("fxbelb", true);
                else
                    AnalyticsManager.getInstance().reportEvent("hh8p2m", true);

                dismissLoadingDialog();
                ToastUtils.showToast(message);

                TaperApi.getInstance().reportClientError(activity, "google", message, null);
            }

            @Override
            public void onRevoke() {
            }

            @Override
            public void onLogout() {
            }
        });

        // WeChat uses a shared instance set up with this activity; its callback is only attached
        // later, when the WeChat button is pressed.
        WeChatHelper.getInstance().register(activity);
        return false;
    }

    @Override
    protected void loadData() {
        // The tip string has two slots, filled in order with anchors whose href is a bare key
        // rather than a URL, e.g. <a href=term_of_service>…</a>; a tapped link passes that key to
        // WebViewActivity.startConfigPage.
        String terms = getText(R.string.term_of_service).toString();
        String terms_link_tag = "<a href=" + "term_of_service" + ">" + terms + "</a>";
        String privacy = getText(R.string.privacy_policy).toString();
        String privacy_link_tag = "<a href=" + "privacy_policy" + ">" + privacy + "</a>";
        String tip = String.format(getText(R.string.sign_in_tip).toString(), terms_link_tag, privacy_link_tag);
        tvTip.setText(Html.fromHtml(tip));
        ClickableLinkSpan.applyLinks(tvTip, s -> WebViewActivity.startConfigPage(activity, s));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the LINE, Google and Facebook helpers
        // in turn; the two fields must already be set by shouldFinish or this throws a
        // NullPointerException.
        LineHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        googleHelper.onActivityResult(requestCode, resultCode, data);
        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These two events fire once per creation of the activity, not on every resume.
        AnalyticsManager.getInstance().reportEvent("95f6i5");
        AnalyticsManager.getInstance().reportEvent("7opmf9", true);
    }

    @Override
    protected void onResume() {
        // Parked provider ids are wiped before super.onResume, so every return to this screen
        // starts with none stored.
        AppDataManager.getInstance().putExtra("google_auth_code", null);
        AppDataManager.getInstance().putExtra("facebook_auth_code", null);
        AppDataManager.getInstance().putExtra("wechat_auth_code", null);
        super.onResume();

        // Once any user is stored, for example by a finished phone flow, returning here closes the
        // screen.
        if (UserManager.getInstance().hasUser())
            finish();
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnPhone:
                AnalyticsManager.getInstance().reportEvent("oavlq2");
                if (SettingsPrefs.getInstance().startedToday)
                    AnalyticsManager.getInstance().reportEvent("4d8hv0", true);
                else
                    AnalyticsManager.getInstance().reportEvent("fa3vq3", true);

                // Phone sign-in starts from an empty pending User, the same state the code-100
                // branch sets before opening PhoneNumActivity.
                UserManager.getInstance().setPendingUser(new User());
                openActivity(PhoneNumActivity.class);
                break;
            case R.id.btnGoogle:
                // The timestamp is taken before the dialog call and the sign-in call, so the cost
                // measured later spans the whole provider flow plus the server round trip.
                loginStartTime = System.currentTimeMillis();
                showLoadingDialog(false);
                AnalyticsManager.getInstance().reportEvent("uff41p");
                if (SettingsPrefs.getInstance().startedToday)
                    AnalyticsManager.getInstance().reportEvent("cxlx8t", true);
                else
                    AnalyticsManager.getInstance().reportEvent("pmhhzy", true);

                googleHelper.logIn();
                break;
            case R.id.btnFacebook:
                loginStartTime = System.currentTimeMillis();
                showLoadingDialog(false);
                AnalyticsManager.getInstance().reportEvent("sqgak1");
                if (SettingsPrefs.getInstance().startedToday)
                    AnalyticsManager.getInstance().reportEvent("i12s4g", true);
                else
                    AnalyticsManager.getInstance().reportEvent("c39f7a", true);

                facebookHelper.logIn();
                break;
            case R.id.btnWechat:
                loginStartTime = System.currentTimeMillis();
                // The callback is attached again on every press; an empty appId is ignored,
                // otherwise it is sent to loginWithAuth as the sid.
                WeChatHelper.getInstance().setCallback((appId, openId, idToken) -> {
                    if (TextUtils.isEmpty(appId))
                        return;

                    loginWithAuth("wechat_auth_code", appId, openId, idToken);
                });
                WeChatHelper.getInstance().login();
                break;
            case R.id.btnLine:
                loginStartTime = System.currentTimeMillis();
                LineHelper.getInstance().login(activity);
                break;
        }
    }

    /**
     * type serves both as the switch key for timing analytics and as the AppDataManager key; sid
     * is the value parked under it when the server answers with code 100.
     */
    private void loginWithAuth(String type, String sid, String openId, String idToken) {
        TaperApi.getInstance().newLogin(activity, type, sid, openId, idToken, new ResponseCallback() {
            @Override
            public void onFailure(int code, String error) {
                // Every failure route, including the unparsable user and non-success codes below,
                // closes the dialog and toasts the error before the base callback runs.
                dismissLoadingDialog();
                ToastUtils.showToast(error);
                super.onFailure(code, error);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                dismissLoadingDialog();

                if (response.isSuccess()) {
                    // Game history is cleared only after the server reports success, before the
                    // user is even parsed.
                    GameHistory.clear();

                    // Thresholds are checked from largest down, e.g. 45000 ms fails 120 s and 60 s
                    // but passes 30 s, so only the third event fires; other types, such as
                    // wechat_auth_code, match no case and report no timing event.
                    long cost = System.currentTimeMillis() - loginStartTime;
                    switch (type) {
                        case "google_auth_code":
                            AnalyticsManager.getInstance().reportEvent("dmlzlw");
                            if (SettingsPrefs.getInstance().startedToday)
                                AnalyticsManager.getInstance().reportEvent("ij1lyt", true);
                            else
                                AnalyticsManager.getInstance().reportEvent("sjr7ut", true);

                            if (cost >= 120 * 1000)
                                AnalyticsManager.getInstance().reportEvent("plv50t");
                            else if (cost >= 60 * 1000)
                                AnalyticsManager.getInstance().reportEvent("8gmzy7");
                            else if (cost >= 30 * 1000)
                                AnalyticsManager.getInstance().reportEvent("m3os53");
                            else if (cost >= 10 * 1000)
                                AnalyticsManager.getInstance().reportEvent("m3iar0");
                            else
                                AnalyticsManager.getInstance().reportEvent("f7roxx");
                            break;
                        case "facebook_auth_code":
                            AnalyticsManager.getInstance().reportEvent("byrpn5");
                            if (SettingsPrefs.getInstance().startedToday)
                                AnalyticsManager.getInstance().reportEvent("xywefx", true);
                            else
                                AnalyticsManager.getInstance().reportEvent("pp0a7a", true);

                            if (cost >= 120 * 1000)
                                AnalyticsManager.getInstance().reportEvent("lgveik");
                            else if (cost >= 60 * 1000)
                                AnalyticsManager.getInstance().reportEvent("nuikd9");
                            else if (cost >= 30 * 1000)
                                AnalyticsManager.getInstance().reportEvent("rlfuev");
                            else if (cost >= 10 * 1000)
                                AnalyticsManager.getInstance().reportEvent("nk3fsf");
                            else
                                AnalyticsManager.getInstance().reportEvent("aw17nx");
                            break;
                    }

                    // A success whose body does not parse to a User is turned into a failure with
                    // the login_failure string, so nothing is stored and the screen stays open.
                    User me = response.parseAs(User.class);
                    if (me == null) {
                        onFailure(-1, getString(R.string.login_failure));
                        return;
                    }

                    // Analytics hears of the sign-in first, then UserManager stores the user,
                    // which is what onResume checks before finishing.
                    AnalyticsManager.getInstance().onUserSignIn(me);
                    UserManager.getInstance().setUser(me);
                    AppDataManager.getInstance().setUserChanged(true);
                    AnalyticsManager.getInstance().reportEvent("hw8ld5");
                    if (SettingsPrefs.getInstance().startedToday)
                        AnalyticsManager.getInstance().reportEvent("zcgzo1", true);
                    else
                        AnalyticsManager.getInstance().reportEvent("bjp8f6", true);

                    AnalyticsManager.getInstance().reportEvent("kcxyub", true);

                    // An extra event is sent only when a scheme game id is stored in
                    // SettingsPrefs.
                    if (!TextUtils.isEmpty(SettingsPrefs.getInstance().getSchemeGameId())) {
                        AnalyticsManager.getInstance().reportEvent("5yqw37", true);
                    }

                    finish();
                } else if (response.getCode() == 100) { // phone num has not bind.
                    UserManager.getInstance().setPendingUser(new User());
                    // The provider sid is kept under the same type key that onResume clears, so it
                    // only survives until this screen resumes.
                    AppDataManager.getInstance().putExtra(type, sid);
                    openActivity(PhoneNumActivity.class);
                } else {
                    // Any other code reuses onFailure, so the server's message is toasted and
                    // passed on.
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // Whatever the arguments, this hides the LINE, Facebook and Google buttons, leaving only
        // WeChat and phone sign-in visible.
        btnLine.setVisibility(View.GONE);
        btnFacebook.setVisibility(View.GONE);
        btnGoogle.setVisibility(View.GONE);
    }
}
