/*
 * Shows the signed-in user's avatar, nickname, gender, birthday and signature, and routes taps on
 * each row to a ProfileEditor. shouldFinish clears stored auth codes, creates the editor with this
 * activity as its listener, and reports whether no user is signed in. onResume redraws from
 * UserManager each time the screen returns. The editor pushes edits back through onUserChanged, so
 * both paths share one drawing routine.
 */
package com.prirara.taper.ui.activity;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.bean.User;
import com.prirara.taper.helper.ProfileEditor;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.ToastUtils;

/**
 * 个人资料
 */
public class UserProfileActivity extends BaseActivity implements ProfileEditor.ProfileChangeListener {
  @BindView(R.id.ivBack)
  ImageView ivBack;
  @BindView(R.id.ivAvatar)
  ImageView ivAvatar;
  @BindView(R.id.itemAvatar)
  View      itemAvatar;
  @BindView(R.id.tvNickname)
  TextView  tvNickname;
  @BindView(R.id.itemNickname)
  View      itemNickname;
  @BindView(R.id.tvGender)
  TextView  tvGender;
  @BindView(R.id.itemGender)
  View      itemGender;
  @BindView(R.id.tvBirthday)
  TextView  tvBirthday;
  @BindView(R.id.itemBirthday)
  View      itemBirthday;
  @BindView(R.id.tvSign)
  TextView  tvSign;
  @BindView(R.id.itemSign)
  View      itemSign;

  /**
   * Created in shouldFinish. The click handlers call it without a null check.
   */
  private ProfileEditor profileEditor;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_user_profile;
  }

  @Override
  public int getPageType() {
    return 0;
  }

  @Override
  protected void initViews() {
    setClickListeners(ivBack, itemAvatar, itemNickname, itemGender, itemBirthday, itemSign);
  }

  @Override
  protected boolean shouldFinish() {
    //重置
    AppDataManager.getInstance().putExtra("google_auth_code", null);
    AppDataManager.getInstance().putExtra("facebook_auth_code", null);
    AppDataManager.getInstance().putExtra("wechat_auth_code", null);
    profileEditor = new ProfileEditor(activity, this);
    // Returns true when nobody is signed in. onResume and onUserChanged read the user's fields
    // without null checks, so they assume a user exists.
    return UserManager.getInstance().getUser() == null;
  }

  @Override
  protected void loadData() {

  }

  @Override
  protected void onResume() {
    super.onResume();
    User user = UserManager.getInstance().getUser();
    // Redrawing on every resume picks up changes made while the screen was hidden, not only those
    // reported by the editor.
    this.onUserChanged(user);
  }

  @Override
  public void onUserChanged(User user) {
    ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
    tvNickname.setText(user.getNickname());
    CharSequence genderText;
    // Gender 0 shows male and 1 shows female. Any other value, such as 2 or -1, shows non_binary.
    switch (user.getGender()) {
      case 0:
        genderText = getText(R.string.male);
        break;
      case 1:
        genderText = getText(R.string.female);
        break;
      default:
        genderText = getText(R.string.non_binary);
        break;
    }
    tvGender.setText(genderText);
    tvBirthday.setText(user.getBirthday());
    tvSign.setText(user.getSignature());
  }

  @Override
  protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {

  }

  @Override
  protected void onViewClick(View v) {
    switch (v.getId()) {
      case R.id.ivBack:
        onBackPressed();
        break;
      case R.id.itemAvatar:
        // The avatar picker opens only once both storage permissions are granted. A refusal shows
        // storage_permission_tip and leaves the avatar unchanged.
        checkPermissions(isGranted -> {
          if (isGranted) {
            profileEditor.pickAvatar(activity);
          } else {
            String prompt = getResources().getString(R.string.storage_permission_tip);
            ToastUtils.showToast(prompt);
          }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        break;
      case R.id.itemNickname:
        profileEditor.editNickname(activity);
        break;
      case R.id.itemGender:
        profileEditor.chooseGender(activity);
        break;
      case R.id.itemBirthday:
        profileEditor.editBirthday(activity);
        break;
      case R.id.itemSign:
        profileEditor.editSign(activity);
        break;
    }
  }
}
