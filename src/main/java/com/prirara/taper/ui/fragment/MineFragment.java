/*
 * Profile tab: it shows the logged-in user's avatar, name with age, VIP and gender icons,
 * signature and follow counts. Below that is a pager of favorites, subscriptions and history, kept
 * in step with a radio-button tab bar. lazyLoad builds the pager, draws the locally cached user,
 * then asks the server for fresh user data and redraws when it arrives. onResume runs lazyLoad
 * again when AppDataManager flags a user change, and redraws the header each time. Taps on the
 * header and menu items either open the matching screen or, with no user logged in, lead to login.
 */
package com.prirara.taper.ui.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.CommonPagerAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.ShareHelper;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.activity.SettingsActivity;
import com.prirara.taper.ui.activity.UserProfileActivity;
import com.prirara.taper.ui.activity.VipActivity;
import com.prirara.taper.ui.activity.social.MyFansActivity;
import com.prirara.taper.ui.activity.social.MyFollowingActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.ui.fragment.game.FavoriteFragment;
import com.prirara.taper.ui.fragment.game.HistoryFragment;
import com.prirara.taper.ui.fragment.game.SubscriptionFragment;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.TimeFormatter;
import com.prirara.taper.util.ToastUtils;

public class MineFragment extends BaseFragment {
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @BindView(R.id.minePager) JViewPager pager;
    @BindView(R.id.rgTab) RadioGroup rgTab;
    @BindView(R.id.itemMyFunTouch) TextView itemMyFunTouch;
    @BindView(R.id.itemSettings) TextView itemSettings;
    @BindView(R.id.itemShare) TextView itemShare;

    @BindView(R.id.ivAvatar) ImageView ivAvatar;
    @BindView(R.id.ivEdit) ImageView ivEdit;
    @BindView(R.id.itemFollowed) View itemFollowed;
    @BindView(R.id.itemFans) View itemFans;
    @BindView(R.id.tvUserInfo) TextView tvUserInfo;
    @BindView(R.id.tvSign) TextView tvSign;
    @BindView(R.id.tvFollowed) TextView tvFollowed;
    @BindView(R.id.tvFans) TextView tvFans;
    @BindView(R.id.topPart) View topPart;

    private CommonPagerAdapter pagerAdapter;

    /**
     * Redraws the whole header from UserManager's current user, so it can be called again at any
     * time.
     */
    private void refreshUserInfo() {
        User u = UserManager.getInstance().getUser();
        // Logged-out state: default avatar, the login prompt in place of a name, no icons and zero
        // counts.
        if (u == null) {
            ivAvatar.setImageResource(R.mipmap.ic_def_avatar);
            tvUserInfo.setText(getText(R.string.login));
            tvUserInfo.setCompoundDrawables(null, null, null, null);
            tvSign.setText(null);
            tvFollowed.setText("0");
            tvFans.setText("0");
        } else {
            boolean isVip = u.getIsVip();
            ImageLoader.loadAvatar(activity, u.getAvatar(), ivAvatar);
            String birthday = u.getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                // Age is the current year minus the first four characters of birthday, so month
                // and day are ignored. Before this year's birthday, the result is one more than
                // the exact age. A birthday that does not start with four digits throws
                // NumberFormatException.
                int now = Integer.parseInt(TimeFormatter.format("yyyy"));
                int age = now - Integer.parseInt(birthday.substring(0, 4));
                tvUserInfo.setText(u.getNickname() + "  , " + age);
            } else {
                tvUserInfo.setText(u.getNickname());
            }
            Drawable vipIcon = null;
            // The VIP icon gets 22 by 18dp bounds. The drawables set here are replaced by the call
            // after the gender switch, which sets both icons together.
            if (isVip) {
                vipIcon = activity.getResources().getDrawable(R.mipmap.ic_vip);
                vipIcon.setBounds(0, 0, DisplayUtils.dpToPx(22), DisplayUtils.dpToPx(18));
                tvUserInfo.setCompoundDrawables(vipIcon, null, null, null);
            }
            Drawable genderDrawable = null;
            // Only gender codes 0, 1 and 2 map to an icon. Any other value leaves genderDrawable
            // null, so no right-hand icon is shown.
            switch (u.getGender()) {
                case 0:
                    genderDrawable = getResources().getDrawable(R.mipmap.ic_gender_male);
                    break;
                case 1:
                    genderDrawable = getResources().getDrawable(R.mipmap.ic_gender_female);
                    break;
                case 2:
                    genderDrawable = getResources().getDrawable(R.mipmap.ic_gender_non);
                    break;
            }
            if (genderDrawable != null) {
                genderDrawable.setBounds(0, 0, DisplayUtils.dpToPx(20), DisplayUtils.dpToPx(20));
            }
            // A null vipIcon for a non-VIP user clears the left slot, which also removes a VIP
            // icon left from an earlier user.
            tvUserInfo.setCompoundDrawables(vipIcon, null, genderDrawable, null);
            tvSign.setText(u.getSignature());
            tvFollowed.setText(String.valueOf(u.getFollowCount()));
            tvFans.setText(String.valueOf(u.getFansCount()));
        }
    }

    @Override
    protected void initViews() {
        setClickListeners(ivAvatar, ivEdit, itemFollowed, itemFans, itemSettings, itemMyFunTouch, itemShare);

        // The checked button gets 20sp bold text and the others 18sp plain, and the pager moves to
        // the checked button's index among the group's children. Every child is cast to
        // RadioButton, so the group must hold nothing else.
        rgTab.setOnCheckedChangeListener((group, checkedId) -> {
            int count = rgTab.getChildCount();
            int checkedIndex = 0;
            for (int i = 0; i < count; ++i) {
                RadioButton rb = (RadioButton) rgTab.getChildAt(i);
                boolean checked = rb.getId() == checkedId;
                rb.setTextSize(checked ? 20 : 18);
                rb.getPaint().setFakeBoldText(checked);
                if (checked) {
                    checkedIndex = i;
                }
            }
            pager.setCurrentItem(checkedIndex);
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping pages checks the matching tab. RadioGroup.check on a button that is
                // already checked does nothing, so the two listeners stop after one round.
                rgTab.check(rgTab.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void lazyLoad() {
        // A new adapter with three child fragments is built on each call, including the reload
        // that onResume triggers after a user change.
        pagerAdapter = new CommonPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(getString(R.string.favorites), new FavoriteFragment());
        pagerAdapter.addFragment(getString(R.string.subscribe), new SubscriptionFragment());
        pagerAdapter.addFragment(getString(R.string.history), new HistoryFragment());
        pager.setAdapter(pagerAdapter);
        RadioButton radioButton = (RadioButton) rgTab.getChildAt(0);
        // Only the first tab is made bold here. The size and bold changes for other tabs come from
        // the checked-change listener.
        radioButton.getPaint().setFakeBoldText(true);
        // The cached user is drawn first, so the header fills in before the network reply.
        refreshUserInfo();
        if (UserManager.getInstance().hasUser()) {
            // Fetches fresh user data only when a user is logged in. On success, the parsed user
            // replaces the cached one and the header is redrawn. A failed request or a failed
            // parse leaves the cached view as it is.
            TaperApi.getInstance().fetchUserInfo(activity, new ResponseCallback() {
                @Override
                public void onSuccess(HttpResponse response) {
                    if (response.isSuccess()) {
                        User user = response.parseAs(User.class);
                        if (user != null) {
                            UserManager.getInstance().setUser(user);
                            refreshUserInfo();
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }

    @Override
    public void onResume() {
        reloadTabs();
        super.onResume();
        // The user-changed flag is cleared before reloading, so the reload happens once per change.
        if (AppDataManager.getInstance().isUserChanged()) {
            AppDataManager.getInstance().setUserChanged(false);
            lazyLoad();
        }
        // Runs on every resume, so changes made to the cached user on other screens show up here.
        refreshUserInfo();
    }

    private void reloadTabs() {
    }

    @Override
    protected void onViewClick(View v) {
        // Most items below need a logged-in user and send the user to login otherwise. Settings
        // and share work without one.
        boolean hasUser = UserManager.getInstance().hasUser();
        switch (v.getId()) {
            case R.id.ivAvatar:
                // With no user, tapping the avatar opens login without a toast, unlike the other
                // guarded items.
                if (!hasUser) {
                    openActivity(LoginActivity.class);
                    return;
                }
                UserInfoActivity.start(activity, UserManager.getInstance().getUser());
                break;
            case R.id.ivEdit:
                if (!hasUser) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                    openActivity(LoginActivity.class);
                    return;
                }
                openActivity(UserProfileActivity.class);
                break;
            case R.id.itemFollowed:
                if (!hasUser) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                    openActivity(LoginActivity.class);
                    return;
                }
                openActivity(MyFollowingActivity.class);
                break;
            case R.id.itemFans:
                if (!hasUser) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                    openActivity(LoginActivity.class);
                    return;
                }
                openActivity(MyFansActivity.class);
                break;
            case R.id.itemSettings:
                openActivity(SettingsActivity.class);
                break;
            case R.id.itemMyFunTouch:
                if (!hasUser) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                    openActivity(LoginActivity.class);
                    return;
                }
                openActivity(VipActivity.class);
                break;
            case R.id.itemShare:
                // The event key is passed to AnalyticsManager as is before the share dialog opens
                // with default ShareParams.
                AnalyticsManager.getInstance().reportEvent("2qxpus");
                ShareHelper.showShareDialog(activity, new ShareHelper.ShareParams());
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean isDelayInit() {
        return false;
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
    }
}
