/*
 * First step of phone sign-in or binding: it collects a country code and phone number and requests
 * an SMS code. shouldFinish guarantees a pending user in UserManager, and once the SMS is sent,
 * sendCode fills that user with the number and country before opening PhoneCodeActivity. The
 * country comes from SettingsPrefs; otherwise from resource defaults refined by an IP lookup, or
 * from the country picker. Each confirmed choice is written back to SettingsPrefs. Bind mode,
 * meaning a user is already signed in, sends type "bind" and closes this screen after handing off.
 */
package com.prirara.taper.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.CountryCode;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.CountdownManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.ToastUtils;

import java.util.List;

public class PhoneNumActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.itemCountryCode)
    View itemCountryCode;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.btnNext)
    TextView btnNext;

    /**
     * Pending user shared with PhoneCodeActivity through UserManager.
     */
    private User user;
    /**
     * Current selection, shown as mark then "+" then code, e.g. mark M and code 44 show "M+44".
     */
    private String countryCode, countryMark;
    private boolean isBindMode;

    /**
     * Sends the typed number with the current country code. The pending user is updated only after
     * the server accepts, so a failed request leaves it unchanged.
     */
    private void sendCode() {
        showLoadingDialog(false);
        String phone = this.etPhone.getText().toString();
        String type = this.isBindMode ? "bind" : null;
        TaperApi.getInstance().sendSms(this.activity, phone, type, this.countryCode, new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                PhoneNumActivity.this.dismissLoadingDialog();
                if (response.isSuccess()) {
                    PhoneNumActivity.this.user.setCountryCode(PhoneNumActivity.this.countryCode);
                    PhoneNumActivity.this.user.setCountryMark(PhoneNumActivity.this.countryMark);
                    PhoneNumActivity.this.user.setPhone(phone);
                    // The countdown starts before PhoneCodeActivity opens, so that screen's resend
                    // button begins disabled and its listener receives the remaining seconds.
                    CountdownManager.getInstance().start(60);
                    PhoneNumActivity.this.openActivity(PhoneCodeActivity.class);
                    // Bind mode hands off and closes. Login mode keeps this screen underneath and
                    // records the send time, which PhoneCodeActivity turns into an elapsed-time
                    // event.
                    if (PhoneNumActivity.this.isBindMode) {
                        PhoneNumActivity.this.finish();
                    } else {
                        AnalyticsManager.getInstance().reportEvent("k3pqsw", true);
                        AppDataManager.getInstance().putExtra("send_code_millis", Long.valueOf(System.currentTimeMillis()));
                    }
                    return;
                }
                // Unsuccessful responses share the failure path: dismiss and toast.
                onFailure(response.getCode(), response.getMessage());
            }

            @Override
            public void onFailure(int code, String message) {
                PhoneNumActivity.this.dismissLoadingDialog();
                ToastUtils.showToast(message);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_num;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected void initViews() {
        setClickListeners(this.ivBack, this.itemCountryCode, this.ivClear, this.btnNext);
        this.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // The clear icon shows only when there is text. Next needs at least 8 characters;
                // 7 digits keep it disabled.
                PhoneNumActivity.this.ivClear.setVisibility(len != 0 ? View.VISIBLE : View.INVISIBLE);
                PhoneNumActivity.this.btnNext.setEnabled(len >= 8);
            }
        });
    }

    @Override
    protected boolean shouldFinish() {
        // Creates and registers a pending user when none exists so later steps always find one,
        // then loads the saved country. This screen never asks to finish.
        this.user = UserManager.getInstance().getPendingUser();
        if (this.user == null) {
            this.user = new User();
            UserManager.getInstance().setPendingUser(this.user);
        }
        this.countryMark = SettingsPrefs.getInstance().getCountryMark();
        this.countryCode = SettingsPrefs.getInstance().getCountryCode();
        this.isBindMode = UserManager.getInstance().hasUser();
        return false;
    }

    @Override
    protected void loadData() {
        // With no saved code, resource defaults are shown at once and later replaced if the IP
        // lookup's country_code matches a mark in the country list. The match is saved to
        // SettingsPrefs so later launches skip the lookup; no match or a failed lookup leaves the
        // defaults unsaved.
        if (TextUtils.isEmpty(this.countryCode)) {
            this.countryCode = getResources().getString(R.string.def_country_code);
            this.countryMark = getResources().getString(R.string.def_country_mark);
            this.tvCountryCode.setText(this.countryMark + "+" + this.countryCode);
            showLoadingDialog(false);
            TaperApi.getInstance().fetchIpAddress(this.activity, new ResponseCallback() {
                @Override
                public void onSuccess(HttpResponse response) {
                    PhoneNumActivity.this.dismissLoadingDialog();
                    if (response.isSuccess()) {
                        String mark = response.getString("country_code");
                        if (!TextUtils.isEmpty(mark)) {
                            List<CountryCode> list = AppDataManager.getInstance().loadCountryCodes(PhoneNumActivity.this.activity, false);
                            if (list != null) {
                                for (CountryCode item : list) {
                                    // The first matching mark wins and ends the search.
                                    if (mark.equals(item.getMark())) {
                                        PhoneNumActivity.this.countryCode = item.getCode();
                                        PhoneNumActivity.this.countryMark = item.getMark();
                                        PhoneNumActivity.this.tvCountryCode.setText(PhoneNumActivity.this.countryMark + "+" + PhoneNumActivity.this.countryCode);
                                        SettingsPrefs.getInstance().setCountryCode(PhoneNumActivity.this.countryCode);
                                        SettingsPrefs.getInstance().setCountryMark(PhoneNumActivity.this.countryMark);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    PhoneNumActivity.this.dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance().reportEvent("rgcfjc", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In login mode a signed-in user means login has completed, so this step closes too.
        if (!this.isBindMode && UserManager.getInstance().hasUser()) {
            finish();
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                sendCode();
                return;
            case R.id.itemCountryCode:
                // The pending user gets the current selection before the picker opens; the
                // picker's callback then updates the fields, prefs and label.
                this.user.setCountryMark(this.countryMark);
                this.user.setCountryCode(this.countryCode);
                CountryCodeActivity.start(this.activity, new CountryCodeActivity.OnCountrySelectedListener() {
                    @Override
                    public void onCountrySelected(CountryCode code) {
                        PhoneNumActivity.this.countryMark = code.getMark();
                        PhoneNumActivity.this.countryCode = code.getCode();
                        SettingsPrefs.getInstance().setCountryCode(PhoneNumActivity.this.countryCode);
                        SettingsPrefs.getInstance().setCountryMark(PhoneNumActivity.this.countryMark);
                        PhoneNumActivity.this.tvCountryCode.setText(PhoneNumActivity.this.countryMark + "+" + PhoneNumActivity.this.countryCode);
                    }
                });
                return;
            case R.id.ivBack:
                finish();
                return;
            case R.id.ivClear:
                this.etPhone.setText("");
                return;
            default:
                return;
        }
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // Refreshes the country label from the current fields.
        this.tvCountryCode.setText(this.countryMark + "+" + this.countryCode);
    }
}
