/*
 * A signup step that stores the typed nickname on the pending user and then opens
 * SetBirthdayActivity. Next is enabled only while the field has text. onStatusBarChanged also
 * connects to the install referrer library and saves the referrer string in SettingsPrefs, and
 * onDestroy ends that connection. As in the other signup steps, the page finishes when there is no
 * pending user, and on resume when a full user already exists.
 */
package com.prirara.taper.ui.activity;

import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.prirara.taper.R;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;

public class SetNicknameActivity extends BaseActivity {

    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.etNickname) EditText etNickname;
    @BindView(R.id.btnNext) TextView btnNext;

    /**
     * Created in onStatusBarChanged. It stays null until then, which is why onDestroy checks it
     * before ending the connection.
     */
    private InstallReferrerClient referrerClient;

    private User user;

    @Override
    protected void loadData() {

    }

    /**
     * retry set to true allows exactly one reconnect. The reconnect passes false, so a second
     * disconnect does not reconnect again.
     */
    private void startReferrerConnection(boolean retry) {
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Any response code other than OK is ignored, and nothing is saved.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        // The referrer is read only after setup reports OK. A RemoteException is
                        // only logged, and setReferrer is not called.
                        ReferrerDetails details = referrerClient.getInstallReferrer();
                        String referrer = details.getInstallReferrer();
                        SettingsPrefs.getInstance().setReferrer(referrer);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                if (retry) {
                    startReferrerConnection(false);
                }
            }
        });
    }


    @Override
    protected void initViews() {
        setClickListeners(ivBack, btnNext);

        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any length of 1 or more enables Next, so text made only of spaces counts.
                // Clearing the field disables Next again.
                btnNext.setEnabled(s.length() >= 1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected boolean shouldFinish() {
        user = UserManager.getInstance().getPendingUser();
        return user == null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserManager.getInstance().hasUser()) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_nickname;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnNext:
                // Stored exactly as typed, without trimming.
                user.setNickname(etNickname.getText().toString());
                openActivity(SetBirthdayActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // Connect to the install referrer service, retrying once on disconnect
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        startReferrerConnection(true);
    }

    @Override
    protected void onDestroy() {
        if (referrerClient != null) {
            // Ends the connection opened in startReferrerConnection; this is skipped if the client
            // was never created.
            referrerClient.endConnection();
        }
        super.onDestroy();
    }

}
