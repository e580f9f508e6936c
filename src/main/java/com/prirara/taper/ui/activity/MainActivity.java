/*
 * Hosts the app's four-tab home screen. setupTabs fills a ViewPager and pairs it with the custom
 * tab layout, and index 2 holds the social page, which drives the notice badge, the guide popups,
 * the online-time tab and getPageType. Notice updates from NotificationHelper arrive through
 * noticeListener between onStart and onStop, and refreshSocialBadge redraws the badge from them
 * and again on each window focus gain. Pages are built only once onStatusBarChanged has created
 * pagerAdapter, so code that touches the tabs relies on that call having come first. A second back
 * press within three seconds reports bucketed exit analytics and closes the other activities
 * before this one finishes.
 */
package com.prirara.taper.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.prirara.taper.App;
import com.prirara.taper.R;
import com.prirara.taper.adapter.CommonPagerAdapter;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.BaseActivityTracker;
import com.prirara.taper.manager.NotificationHelper;
import com.prirara.taper.manager.OnlineTimeTracker;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.social.NotificationActivity;
import com.prirara.taper.ui.dialog.Guide.CollectSuccessGuide;
import com.prirara.taper.ui.dialog.Guide.SocialModuleGuidePop;
import com.prirara.taper.ui.dialog.Guide.SwipeGameGuideDialog;
import com.prirara.taper.ui.fragment.MineFragment;
import com.prirara.taper.ui.fragment.Social.SocialFragment;
import com.prirara.taper.ui.fragment.game.GameIndexFragment;
import com.prirara.taper.ui.fragment.game.GridIndexFragment;
import com.prirara.taper.ui.fragment.game.RankFragment;
import com.prirara.taper.ui.overlay.BadgeDrawable;
import com.prirara.taper.ui.view.JTabLayout;
import com.prirara.taper.util.ToastUtils;

public class MainActivity extends BaseActivity {

    /**
     * Read once when the class loads, so a change to test mode takes effect only in a new process;
     * it picks which fragment fills the first tab.
     */
    public static boolean useGameIndex = SettingsPrefs.getInstance().isTestMode();

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.tabLayout)
    JTabLayout tabLayout;
    private CommonPagerAdapter pagerAdapter;
    /**
     * Epoch millis of the last back press that showed the exit tip; it starts at 0, so the first
     * press always shows the tip.
     */
    private long lastBackPressTime;
    /**
     * Set only when the grid fragment fills the first tab; it stays null when useGameIndex is
     * true.
     */
    private GridIndexFragment gridIndexFragment;

    /**
     * False until the first onResume completes, which keeps the social guide popup off the first
     * resume.
     */
    private boolean hasResumed;

    /**
     * Kept so that selecting the social tab can dismiss the popup if it is still on screen.
     */
    private SocialModuleGuidePop guidePop;

    private BadgeDrawable badgeDrawable;

    /**
     * Registered in onStart and unregistered in onStop, so badge updates keep arriving while the
     * activity is paused but still visible.
     */
    NotificationHelper.NoticeListener noticeListener = new NotificationHelper.NoticeListener() {
        @Override
        public void onNotice(boolean isNew) {
            refreshSocialBadge();
        }
    };

    // Shows or clears the badge on the social tab depending on pending notices
    private void refreshSocialBadge() {
        // The code reads tab index 2, and this guard requires more than three tabs, so the badge
        // is touched only once all four pages from setupTabs exist.
        if (tabLayout.getTabCount() > 3) {
            // View.setForeground exists only from API 23, so older devices get no badge.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TabLayout.Tab tab = tabLayout.getTabAt(2);
                if (tab != null) {
                    // The badge is drawn over the tab's first child view rather than over the
                    // whole tab view.
                    View tabView = tab.view.getChildAt(0);
                    if (NotificationHelper.getInstance().hasNewNotice()) {
                        tabView.setForeground(badgeDrawable);
                    } else {
                        tabView.setForeground(null);
                    }
                }
            }
        }
    }

    /**
     * Reports one exit event keyed by play count and the startedToday flag, with a separate event
     * for each value of the flag. Counts 0 to 9 each have their own pair, 10 to 14 share one, and
     * higher counts fall into the bands 15–19, 20–29, 30–39, 40–49 and 50 and up.
     */
    private void logPrimaryExit() {
        int playCount = AppDataManager.getInstance().getPlayCount();
        boolean isSameDay = SettingsPrefs.getInstance().startedToday;

        String logEvent = null;
        switch (playCount) {
            case 0:
                logEvent = isSameDay ? "76yggc" : "44g0rm";
                break;
            case 1:
                // A play count of exactly 1 also reports an extra event before the exit event.
                AnalyticsManager.getInstance().reportEvent("upn47y");
                logEvent = isSameDay ? "2er1ss" : "9dpk2q";
                break;
            case 2:
                logEvent = isSameDay ? "5twknb" : "26u5ol";
                break;
            case 3:
                logEvent = isSameDay ? "ixho72" : "mphblg";
                break;
            case 4:
                logEvent = isSameDay ? "8maoh0" : "btfmip";
                break;
            case 5:
                logEvent = isSameDay ? "4ob45r" : "pkc14j";
                break;
            case 6:
                logEvent = isSameDay ? "v3iati" : "xa5e5p";
                break;
            case 7:
                logEvent = isSameDay ? "5njbfj" : "4spgpp";
                break;
            case 8:
                logEvent = isSameDay ? "nllgor" : "cz3zg8";
                break;
            case 9:
                logEvent = isSameDay ? "noqdfe" : "84x0e5";
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                logEvent = isSameDay ? "36m7d1" : "vhyjn3";
                break;

            // Bands are tested from the top down, so each count lands in the highest band it
            // reaches; for example, 27 fails the 50, 40 and 30 tests and takes the 20 band.
            default:
                if (playCount >= 50) {
                    logEvent = isSameDay ? "d0axei" : "jofvc8";
                } else if (playCount >= 40) {
                    logEvent = isSameDay ? "x5rmqp" : "yjfuh9";
                } else if (playCount >= 30) {
                    logEvent = isSameDay ? "gyee4m" : "w0hntw";
                } else if (playCount >= 20) {
                    logEvent = isSameDay ? "e11qy8" : "h1ibax";
                } else if (playCount >= 15) {
                    logEvent = isSameDay ? "suvznj" : "h2ojqu";
                }
                break;
        }
        AnalyticsManager.getInstance().reportEvent(logEvent, true);
    }

    /**
     * Reports exit events keyed by session score. Each matched bucket sends a plain event and then
     * a second event flagged true. Scores 0 to 10 each have their own pair, and 15 and up fall
     * into the bands 15–19, 20–29, 30–49, 50–99 and 100 and up.
     */
    private void logSecondaryExit() {
        int sessionScore = AppDataManager.getInstance().getSessionScore();

        String logEvent = null;
        boolean isEnd = false;
        switch (sessionScore) {
            case 0:
                AnalyticsManager.getInstance().reportEvent("tge256");
                logEvent = "ohyp4o";
                isEnd = true;
                break;
            case 1:
                AnalyticsManager.getInstance().reportEvent("kk9dqi");
                logEvent = "lwpm7e";
                isEnd = true;
                break;
            case 2:
                AnalyticsManager.getInstance().reportEvent("ivd56v");
                logEvent = "gamyw6";
                isEnd = true;
                break;
            case 3:
                AnalyticsManager.getInstance().reportEvent("p54gap");
                logEvent = "o8yacu";
                isEnd = true;
                break;
            case 4:
                AnalyticsManager.getInstance().reportEvent("i7tcgg");
                logEvent = "n6agpt";
                isEnd = true;
                break;
            case 5:
                AnalyticsManager.getInstance().reportEvent("3mfe23");
                logEvent = "pksc51";
                isEnd = true;
                break;
            case 6:
                AnalyticsManager.getInstance().reportEvent("narin0");
                logEvent = "b91zoy";
                isEnd = true;
                break;
            case 7:
                AnalyticsManager.getInstance().reportEvent("3knea2");
                logEvent = "spnc3j";
                isEnd = true;
                break;
            case 8:
                AnalyticsManager.getInstance().reportEvent("io8uv4");
                logEvent = "ajcavu";
                isEnd = true;
                break;
            case 9:
                AnalyticsManager.getInstance().reportEvent("xj5w1z");
                logEvent = "r86jur";
                isEnd = true;
                break;
            case 10:
                AnalyticsManager.getInstance().reportEvent("i8e7yv");
                logEvent = "bev34x";
                isEnd = true;
                break;

            // Scores 11 to 14, and negative scores, match no branch, so isEnd stays false and
            // nothing is reported; for example, 12 sends no event at all.
            default:
                if (sessionScore >= 100) {
                    AnalyticsManager.getInstance().reportEvent("isywkg");
                    logEvent = "8mlre4";
                    isEnd = true;
                } else if (sessionScore >= 50) {
                    AnalyticsManager.getInstance().reportEvent("1fvqfg");
                    logEvent = "13l984";
                    isEnd = true;
                } else if (sessionScore >= 30) {
                    AnalyticsManager.getInstance().reportEvent("69di5t");
                    logEvent = "g0frxt";
                    isEnd = true;
                } else if (sessionScore >= 20) {
                    AnalyticsManager.getInstance().reportEvent("gfyt2p");
                    logEvent = "p0ra11";
                    isEnd = true;
                } else if (sessionScore >= 15) {
                    AnalyticsManager.getInstance().reportEvent("krjndq");
                    logEvent = "50lgzw";
                    isEnd = true;
                }
                break;
        }
        if (isEnd) {
            AnalyticsManager.getInstance().reportEvent(logEvent, true);
        }
    }

    /**
     * Adds four pages in a fixed order: index, rank, social, mine. The badge, guide and page-type
     * code all rely on the social page sitting at position 2.
     */
    private void setupTabs() {
        if (useGameIndex) {
            pagerAdapter.addPage(getResources().getString(R.string.index), R.drawable.ic_home_grid, GameIndexFragment.newInstance());
        } else {
            gridIndexFragment = GridIndexFragment.newInstance();
            pagerAdapter.addPage(getResources().getString(R.string.index), R.drawable.ic_home_grid, gridIndexFragment);
        }
        pagerAdapter.addPage(getResources().getString(R.string.rank), R.drawable.ic_rank, RankFragment.newInstance());
        pagerAdapter.addPage(getResources().getString(R.string.discover), R.drawable.ic_community, new SocialFragment());
        pagerAdapter.addPage(getResources().getString(R.string.mine), R.drawable.ic_mine, MineFragment.newInstance());
        // A limit of 5 exceeds the four pages, so every fragment stays attached while the user
        // switches tabs.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(pagerAdapter);
        // Must follow setAdapter so the tab layout builds one tab per adapter page.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Caches the tab bar height on a touch down, when the layout has already been measured. If
        // the tab layout still reports 0, the next touch down tries again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && SettingsPrefs.getInstance().tabBarHeight == 0) {
            SettingsPrefs.getInstance().tabBarHeight = tabLayout.getHeight();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getPageType() {
        // Returns 0 until onStatusBarChanged has built the adapter, then returns 2 only while the
        // social page is showing.
        if (pagerAdapter == null) return 0;
        if (pager.getCurrentItem() == 2) {
            return 2;
        }
        return 0;
    }

    @Override
    protected void initViews() {
        // Both callbacks are empty, so tab taps and refreshes trigger nothing here.
        tabLayout.setOnJTabLayoutListener(new JTabLayout.OnJTabLayoutListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab, int position) {
            }

            @Override
            public void onRefresh(TabLayout.Tab tab) {
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 2) {
                    if (guidePop != null && guidePop.isShowing()) {
                        guidePop.dismiss();
                        guidePop = null;
                    }
                    // Cleared here so that onResume stops offering the module guide popup once the
                    // user has reached the social tab.
                    SettingsPrefs.getInstance().setSocialModuleGuideShown(false);
                    // Tells the online-time tracker which tab is active: 2 for social and 0 for
                    // every other page.
                    OnlineTimeTracker.getInstance().setTab(2);
                    if (SettingsPrefs.getInstance().isSocialSwipeGuideShown()) {
                        SwipeGameGuideDialog dialog = new SwipeGameGuideDialog(activity);
                        dialog.setTips(R.string.swipe_to_switch_social);
                        // The swipe tip flag is cleared only on dismissal, so the dialog comes
                        // back on each visit to the social page until it has been dismissed once.
                        dialog.setOnDismissListener((dialog1) -> {
                            SettingsPrefs.getInstance().setSocialSwipeGuideShown(false);
                        });
                        dialog.show();
                    }
                } else {
                    OnlineTimeTracker.getInstance().setTab(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        // Two presses count as an exit only when they are at most 3000 ms apart. For example,
        // presses at 10,000 and 12,500 ms differ by 2,500, so the second one exits, while a gap of
        // 3,001 ms shows the tip again and restarts the window.
        if (nowTime - lastBackPressTime > 3000) {
            ToastUtils.showToast(getText(R.string.exit_tip));
            lastBackPressTime = nowTime;
        } else {
            logPrimaryExit();
            logSecondaryExit();
            App.activityStack.finishOtherActivities(MainActivity.class);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState makes the activity start fresh, so the
        // framework restores no fragments from saved state and setupTabs adds its own.
        super.onCreate(null);
        SettingsPrefs.getInstance().recordFirstLaunch();
        AnalyticsManager.getInstance().reportEvent("rgzc7r", true);

        BaseActivityTracker.getInstance().onActivityEvent(activity);
        AppDataManager.getInstance().resetCounts();

        Intent intent = getIntent();
        // A non-empty Notice extra in the launching intent opens the notification screen straight
        // away.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("Notice"))) {
            openActivity(NotificationActivity.class);
        }
        // Created here because refreshSocialBadge reads it; until then, the badge would be set
        // to null.
        badgeDrawable = new BadgeDrawable();
    }

    @Override
    protected void onDestroy() {
        // The time-tick receiver is unregistered only here, when this activity is destroyed.
        NotificationHelper.getInstance().unregisterTimeTickReceiver();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Pairs with the addNoticeListener call in onStart.
        NotificationHelper.getInstance().removeNoticeListener(noticeListener);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hasResumed skips the first resume, so the popup appears only when the user comes back to
        // this activity. It anchors on the social tab, which must already exist at index 2.
        if (hasResumed && SettingsPrefs.getInstance().isSocialModuleGuideShown()) {
            TabLayout.TabView anchorView = tabLayout.getTabAt(2).view;
            guidePop = new SocialModuleGuidePop(anchorView);
            guidePop.showGuide();
        }
        hasResumed = true;

        // The flag is reset right after the call, so each pending request leads to one guide
        // check.
        if (SettingsPrefs.getInstance().collectGuidePending) {
            CollectSuccessGuide.showIfNeeded(activity);
            SettingsPrefs.getInstance().collectGuidePending = false;
        }
    }

    @Override
    protected void onStart() {
        NotificationHelper.getInstance().addNoticeListener(noticeListener);
        // New notices are fetched only when the app returns from the background, not on every
        // start.
        if (App.activityStack.isInBackground()) {
            NotificationHelper.getInstance().fetchNewNotice();
        }
        super.onStart();
    }

    /**
     * Only the persistable variant is overridden, and its empty body stores nothing for that
     * variant.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {

    }

    public void onUserStateChanged(boolean signIn) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Refreshing on focus gain catches notices that changed while the listener was removed
        // between onStop and onStart.
        if (hasFocus) {
            refreshSocialBadge();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // The adapter and pages are created here rather than in initViews, which is why
        // getPageType and refreshSocialBadge check for missing pages or tabs.
        pagerAdapter = new CommonPagerAdapter(activity);
        setupTabs();
    }

    @Override
    protected void onViewClick(View v) {

    }

    /**
     * Positions follow setupTabs: 0 index, 1 rank, 2 social, 3 mine.
     */
    public void selectTab(int position) {
        pager.setCurrentItem(position);
    }
}
