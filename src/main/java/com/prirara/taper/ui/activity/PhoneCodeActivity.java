/*
 * Second step of phone sign-in or phone binding: it shows the number entered earlier, collects the
 * verification code and submits it. The number comes from UserManager's pending user, which
 * PhoneNumActivity fills before opening this screen. Bind mode is chosen when a user is already
 * signed in. Next calls changePhone or login, and Resend sends the SMS again. Both share
 * CountdownManager, whose 60-second countdown drives the resend label through countdownListener. A
 * login success stores the user and finishes, a code-100 response hands the code to
 * SetNicknameActivity, and in login mode onResume closes the screen once a user exists.
 */
package com.prirara.taper.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.GameHistory;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.CountdownManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.PhoneCodeInputView;
import com.prirara.taper.util.ToastUtils;

public class PhoneCodeActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvPhoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.phoneCode)
    PhoneCodeInputView phoneCode;
    @BindView(R.id.btnResend)
    TextView btnResend;
    @BindView(R.id.btnNext)
    TextView btnNext;


    /**
     * Pending user shared through UserManager; it supplies the phone number and country code sent
     * with every request on this screen.
     */
    private User user;
    /**
     * Last full code reported by the input view; only onComplete sets it, and Next stays disabled
     * until then.
     */
    private String verifyCode;
    /**
     * True when a user is already signed in, so the code binds a phone to that account instead of
     * signing in.
     */
    private boolean isBindMode;
    /**
     * Called by the shared CountdownManager on each tick. At zero the resend button is enabled
     * with its plain label; otherwise it stays disabled and shows the label followed by the
     * remaining seconds in blue, e.g. 42 gives the resend text then "42s".
     */
    private CountdownManager.TickListener countdownListener = seconds -> {
        btnResend.setEnabled(seconds == 0);
        if (seconds == 0) {
            btnResend.setText(R.string.resend);
        } else {
            String resendText = getText(R.string.resend).toString() + "<font color=#6495FF>%ds</font>";
            String html = String.format(resendText, seconds);
            btnResend.setText(Html.fromHtml(html));
        }
    };

    /**
     * Sends the phone, country code and code to login. On success the parsed user becomes the
     * current user and the screen finishes, while a code-100 response routes to
     * SetNicknameActivity instead. Every other outcome goes through this callback's onFailure.
     */
    private void loginWithCode() {
        AnalyticsManager.getInstance().reportEvent("g8dm25", true);
        showLoadingDialog(false);
        TaperApi.getInstance().login(activity, user.getPhone(), user.getCountryCode(), verifyCode, new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                dismissLoadingDialog();
                if (response.isSuccess()) {
                    GameHistory.clear();
                    User user = response.parseAs(User.class);
                    // A missing user body is treated as a failure, reusing onFailure so the same
                    // events, toast and base handling run.
                    if (user == null) {
                        onFailure(-1, getString(R.string.login_failure));
                    } else {
                        AnalyticsManager.getInstance().onUserSignIn(user);
                        AnalyticsManager.getInstance().reportEvent("rbk1ui");
                        if (SettingsPrefs.getInstance().startedToday) {
                            AnalyticsManager.getInstance().reportEvent("co48qt", true);
                        } else {
                            AnalyticsManager.getInstance().reportEvent("jn05w6", true);
                        }
                        UserManager.getInstance().setUser(user);
                        AppDataManager.getInstance().setUserChanged(true);
                        // report how long it took from sending the code to signing in
                        long startTime = (Long) AppDataManager.getInstance().getExtra("send_code_millis");
                        // startTime is the value PhoneNumActivity stored when the SMS was sent.
                        // The elapsed time picks one bucket, tested from the longest down: 45 000
                        // ms fails the 2-minute and 1-minute tests and lands in the 30-second
                        // bucket.
                        long time = System.currentTimeMillis() - startTime;
                        if (time >= 2 * 60 * 1000L) {
                            AnalyticsManager.getInstance().reportEvent("nqiz41");
                        } else if (time >= 60 * 1000L) {
                            AnalyticsManager.getInstance().reportEvent("jvnqzc");
                        } else if (time >= 30 * 1000L) {
                            AnalyticsManager.getInstance().reportEvent("v42bbu");
                        } else if (time >= 10 * 1000L) {
                            AnalyticsManager.getInstance().reportEvent("dg0eil");
                        } else {
                            AnalyticsManager.getInstance().reportEvent("ua3a0w");
                        }
                        finish();
                    }
                } else {
                    if (response.getCode() == 100) {
                        // The code is stored so SetNicknameActivity can reuse it; this screen
                        // stays open and is closed by onResume once a user exists.
                        AppDataManager.getInstance().putExtra("verify_code", verifyCode);
                        AppDataManager.getInstance().fetchIdTitles();
                        openActivity(SetNicknameActivity.class);
                    } else {
                        onFailure(response.getCode(), response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Also reached from onSuccess for unsuccessful responses, so these failure events
                // and the toast fire for both network and server errors.
                AnalyticsManager.getInstance().reportEvent("pvy629");
                if (SettingsPrefs.getInstance().startedToday) {
                    AnalyticsManager.getInstance().reportEvent("tgqmue", true);
                } else {
                    AnalyticsManager.getInstance().reportEvent("yae0pt", true);
                }
                dismissLoadingDialog();
                ToastUtils.showToast(message);
                // Base ResponseCallback handling runs after the toast; the bind and resend
                // callbacks below do not call it.
                super.onFailure(code, message);
            }
        });
    }

    /**
     * Binds the pending phone number to the signed-in account. On success the signed-in user from
     * UserManager takes the pending user's phone, update() is called on it and the screen
     * finishes; failures only show a toast.
     */
    private void bindWithCode() {
        showLoadingDialog(false);
        TaperApi.getInstance().changePhone(activity, user.getPhone(), user.getCountryCode(), verifyCode, new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                dismissLoadingDialog();
                if (response.isSuccess()) {
                    User user = UserManager.getInstance().getUser();
                    // PhoneCodeActivity.this.user is needed because the local user shadows the
                    // field.
                    user.setPhone(PhoneCodeActivity.this.user.getPhone());
                    user.update();
                    finish();
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                dismissLoadingDialog();
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * Requests a new SMS for the same number, with type "bind" in bind mode and null for login.
     * Success restarts the 60-second countdown, which disables the resend button through
     * countdownListener.
     */
    private void resendCode() {
        showLoadingDialog(false);
        String type = isBindMode ? "bind" : null;
        if (!isBindMode) {
            AnalyticsManager.getInstance().reportEvent("at802h");
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("b4klqv", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("xq9pbd", true);
            }
        }
        TaperApi.getInstance().sendSms(activity, user.getPhone(), type, user.getCountryCode(), new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                dismissLoadingDialog();
                if (response.isSuccess()) {
                    CountdownManager.getInstance().start(60);
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                dismissLoadingDialog();
                ToastUtils.showToast(message);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_code;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack, btnNext, btnResend);
        // The listener is registered on a singleton, so onDestroy must clear it again.
        CountdownManager.getInstance().setListener(countdownListener);
        phoneCode.setOnCodeCompleteListener(new PhoneCodeInputView.OnCodeCompleteListener() {
            @Override
            public void onCodeChange(String text) {
                // Any edit invalidates the earlier code until onComplete fires again.
                btnNext.setEnabled(false);
            }

            @Override
            public void onComplete(String text) {
                verifyCode = text;
                btnNext.setEnabled(true);
            }
        });
    }

    @Override
    protected boolean shouldFinish() {
        // Loads the pending user and the mode. The screen closes whenever there is no pending
        // user, in login mode and in bind mode alike.
        user = UserManager.getInstance().getPendingUser();
        isBindMode = UserManager.getInstance().hasUser();
        return user == null;
    }

    @Override
    protected void loadData() {
        // The number is split 3-4-rest, e.g. country 86 and 13812345678 show "+86 138 1234 5678".
        // It needs at least 7 characters; PhoneNumActivity only enables Next from 8.
        String phone = user.getPhone();
        tvPhoneNum.setText(String.format("+%s %s %s %s",
                user.getCountryCode(),
                phone.substring(0, 3),
                phone.substring(3, 7),
                phone.substring(7, phone.length())));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isBindMode is assigned only in shouldFinish; while it is still false, the login-mode
        // events are reported.
        if (!isBindMode) {
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("f29e6l", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("uv3sii", true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches from the singleton countdown so later ticks no longer touch this activity's
        // views.
        CountdownManager.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In login mode, a signed-in user means login has completed, so this screen is closed.
        if (!isBindMode && UserManager.getInstance().hasUser()) {
            finish();
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnResend:
                resendCode();
                break;
            case R.id.btnNext:
                if (isBindMode) {
                    bindWithCode();
                } else {
                    loginWithCode();
                }
                break;
            default:
        }
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // Restores the resend button state: disabled while a countdown is still running, such as
        // the one PhoneNumActivity started before opening this screen.
        btnResend.setEnabled(!CountdownManager.getInstance().isRunning());
        if (isBindMode) {
            // In bind mode Next finishes the flow, so it is relabelled.
            btnNext.setText(R.string.done);
        }
    }
}
