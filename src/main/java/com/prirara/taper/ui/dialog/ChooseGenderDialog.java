/*
 * Lets the user pick one of three gender options in a radio group inside the AbstractEditDialog
 * frame. On confirm it writes the choice into the shared user and calls requestAction with the
 * "sex" key. checkGender preselects a button from a numeric code, and the change listener
 * installed in initViews maps the checked button back to that code in selectedGender.
 */
package com.prirara.taper.ui.dialog;

import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.ToastUtils;

public class ChooseGenderDialog extends AbstractEditDialog {
    @BindView(R.id.rgGender)
    RadioGroup rgGender;
    /**
     * Holds 0, 1 or 2 as set by the checked-change listener; it starts at 0.
     */
    private int selectedGender;

    public ChooseGenderDialog(@NonNull BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_choose_gender;
    }

    /**
     * Codes 0, 1 and 2 select male, female and nonBinary; any other value leaves the group
     * unchanged. Once initViews has run, check() also fires the change listener, which updates
     * selectedGender.
     */
    public void checkGender(int gender) {
        switch (gender) {
            case 0:
                rgGender.check(R.id.male);
                break;
            case 1:
                rgGender.check(R.id.female);
                break;
            case 2:
                rgGender.check(R.id.nonBinary);
                break;
        }
    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.gender);
    }

    @Override
    protected void onConfirm() {
        // getCheckedRadioButtonId() returns -1 while nothing is checked
        if (rgGender.getCheckedRadioButtonId() == -1) {
            ToastUtils.showToast(getContext().getResources().getString(R.string.choose_gender_tip));
            return;
        }
        // The user object from UserManager is changed in place before the request, and the value
        // sent is read back through getSex().
        User user = UserManager.getInstance().getUser();
        user.setGender(selectedGender);
        requestAction("sex", user.getSex());
    }

    @Override
    protected void initViews() {
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than male or female, including nonBinary, maps to 2.
                selectedGender = 2;
                switch (checkedId) {
                    case R.id.male:
                        selectedGender = 0;
                        break;
                    case R.id.female:
                        selectedGender = 1;
                        break;
                }
            }
        });
    }
}
