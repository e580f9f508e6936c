/*
 * A signup step, opened from SetNicknameActivity, where the pending user picks a birthday in
 * SetBirthdayDialog before going on to SetGenderActivity. shouldFinish fetches the pending user
 * from UserManager and closes the page when there is none. onResume closes it once UserManager
 * reports a full user. The picked date is kept in birthday until Next copies it into the pending
 * user.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.dialog.SetBirthdayDialog;

public class SetBirthdayActivity extends BaseActivity {

    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.tvBirthday) TextView tvBirthday;
    @BindView(R.id.btnNext) TextView btnNext;

    /**
     * Null until the dialog reports a date; it then holds year, month and day joined by hyphens.
     */
    private String birthday;

    /**
     * The pending user from UserManager, fetched in shouldFinish; Next writes the birthday into
     * it.
     */
    private User user;

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_age;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvBirthday:
                SetBirthdayDialog dialog = new SetBirthdayDialog(activity);
                // Reopening the dialog starts from the last picked date; the first time, it starts
                // from a fixed default.
                if(birthday != null) {
                    dialog.setBirthday(birthday);
                } else {
                    dialog.setBirthday("2000-01-15");
                }
                dialog.setOnBirthdaySetListener((year, month, day) -> {
                    // Next is enabled here once a date is picked. The Next handler calls
                    // birthday.trim(), so it relies on Next not being clickable before a date is
                    // chosen.
                    btnNext.setEnabled(true);
                    // The wheel values are zero-padded, so year 2000, month 01, day 05 give
                    // "2000-01-05".
                    birthday = String.format("%s-%s-%s", year, month, day);
                    // The label uses " / " separators for display, while birthday keeps the hyphen
                    // form that is passed to setBirthday.
                    tvBirthday.setText(String.format("%s / %s / %s", year, month, day));
                });
                dialog.show();
                break;
            case R.id.btnNext:
                user.setBirthday(birthday.trim());
                openActivity(SetGenderActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean shouldFinish() {
        user = UserManager.getInstance().getPendingUser();
        return user == null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a full user already exists on return, the page closes instead of showing this step
        // again.
        if (UserManager.getInstance().hasUser()) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack, tvBirthday, btnNext);
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
    }

}
