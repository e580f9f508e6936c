/*
 * A signup step, opened from SetBirthdayActivity, where a radio group writes a gender code into
 * the pending user and enables Done. Done then opens ChooseGameTypeActivity. Like the other signup
 * steps, the page finishes when UserManager has no pending user, and on resume when a full user
 * already exists.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;

public class SetGenderActivity extends BaseActivity {

    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.female) RadioButton female;
    @BindView(R.id.nonBinary) RadioButton nonBinary;
    @BindView(R.id.male) RadioButton male;
    @BindView(R.id.rgGander) RadioGroup rgGander;
    @BindView(R.id.btnDone) TextView btnDone;

    /**
     * Fetched in shouldFinish. The radio listener dereferences it, so it must be set before any
     * selection is made.
     */
    private User user;

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack, btnDone);
        rgGander.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Codes written to the user: female gives 1, male gives 0, nonBinary gives 2. Any
                // other id leaves the gender unchanged but still enables Done.
                switch (checkedId) {
                    case R.id.female:
                        user.setGender(1);
                        break;
                    case R.id.male:
                        user.setGender(0);
                        break;
                    case R.id.nonBinary:
                        user.setGender(2);
                        break;
                }
                btnDone.setEnabled(true);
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
        return R.layout.activity_set_gender;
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
            case R.id.btnDone:
                // The radio listener has already stored the gender on the user, so Done only opens
                // the next page.
                openActivity(ChooseGameTypeActivity.class);
                break;
        }
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
    }

}
