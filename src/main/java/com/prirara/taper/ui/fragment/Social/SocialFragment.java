/*
 * Shows the social area as a three-page pager with an animated page title, plus a notice button
 * that opens notifications. The BaseFragment hooks share the work: onStatusBarChanged builds the
 * adapter and opens the middle page, initViews wires the click and page listeners, and lazyLoad
 * asks AppDataManager to fetch the report list. Page changes and notice taps report analytics
 * events. Each also sends a second event, chosen by whether SettingsPrefs marks the app as started
 * today.
 */
package com.prirara.taper.ui.fragment.Social;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.CommonPagerAdapter;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.activity.social.NotificationActivity;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.ui.view.NoticeImageView;
import com.prirara.taper.ui.view.MomentPagerIndicator;
import com.prirara.taper.util.ToastUtils;

public class SocialFragment extends BaseFragment {

    @BindView(R.id.ivNotice)
    NoticeImageView ivNotice;
    @BindView(R.id.pager)
    JViewPager pager;
    @BindView(R.id.indicator)
    MomentPagerIndicator indicator;
    @BindView(R.id.tvTypeTmp)
    TextView tvTypeTmp;
    @BindView(R.id.tvType)
    TextView tvType;
    
    /**
     * Created in onStatusBarChanged; onPageSelected reads page titles from it, so it is expected
     * to exist before the first page change.
     */
    private CommonPagerAdapter adapter;
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_social;
    }

    @Override
    protected boolean isDelayInit() {
        return false;
    }

    @Override
    protected void lazyLoad() {
        AppDataManager.getInstance().fetchReportList();
    }

    @Override
    protected void onViewClick(View v) {
        // Without a logged-in user the tap only shows a login prompt and opens LoginActivity; no
        // notification screen opens and no event is reported.
        if (!UserManager.getInstance().hasUser()) {
            ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
            activity.openActivity(LoginActivity.class);
            return;
        }
        openActivity(NotificationActivity.class);
        AnalyticsManager.getInstance().reportEvent("1j525g");
        // Exactly one of the two conditional events is sent, picked by startedToday; only these
        // conditional events pass true as the second argument.
        if (SettingsPrefs.getInstance().startedToday) {
            AnalyticsManager.getInstance().reportEvent("d5l522", true);
        } else {
            AnalyticsManager.getInstance().reportEvent("9njomf", true);
        }
    }

    @Override
    protected void initViews() {
        setClickListeners(ivNotice);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 1 to match setCurrentItem(1) in onStatusBarChanged, so the first swipe
            // animates from the right side; e.g. moving from page 1 to page 2 gives old=1 < now=2.
            private int lastPosition = 1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The outgoing title is copied to tvTypeTmp before tvType changes, so the old text
                // can animate away while the new text animates in.
                tvTypeTmp.setText(tvType.getText());
                tvTypeTmp.setVisibility(View.VISIBLE);
                tvType.setText(adapter.getTitle(position));

                animateTitle(lastPosition, position);
                lastPosition = position;

                // Positions 0, 1 and 2 follow the order in which onStatusBarChanged adds the
                // pages; any other position reports nothing.
                switch (position) {
                    case 0:
                        AnalyticsManager.getInstance().reportEvent("o8kjwz");
                        if (SettingsPrefs.getInstance().startedToday) {
                            AnalyticsManager.getInstance().reportEvent("of1hg8", true);
                        } else {
                            AnalyticsManager.getInstance().reportEvent("9a2wx8", true);
                        }
                        break;
                    case 1:
                        AnalyticsManager.getInstance().reportEvent("dode96");
                        if (SettingsPrefs.getInstance().startedToday) {
                            AnalyticsManager.getInstance().reportEvent("t0a48v", true);
                        } else {
                            AnalyticsManager.getInstance().reportEvent("ody20s", true);
                        }
                        break;
                    case 2:
                        AnalyticsManager.getInstance().reportEvent("594urk");
                        if (SettingsPrefs.getInstance().startedToday) {
                            AnalyticsManager.getInstance().reportEvent("jyskwc", true);
                        } else {
                            AnalyticsManager.getInstance().reportEvent("c9wl7f", true);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    
    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // Pages are added in a fixed order, follow at 0, discover at 1 and hot at 2, which the
        // listener's switch and the initial position rely on.
        adapter = new CommonPagerAdapter(getChildFragmentManager());
        adapter.addFragment(getResources().getString(R.string.follow), new FollowFragment());
        adapter.addFragment(getResources().getString(R.string.discover), new DiscoverFragment());
        adapter.addFragment(getResources().getString(R.string.hot), new HotFragment());
        pager.setAdapter(adapter);
        indicator.attachTo(pager);
        // Opens on the discover page rather than the first one.
        pager.setCurrentItem(1);
    }
    
    /**
     * Both branches hide the old title with the same scale animation; only the entry side of the
     * new title differs. A higher index slides it in from the right, anything else, including old
     * == now, from the left.
     */
    private void animateTitle(int old, int now) {
        if (old < now) {
            tvTypeTmp.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale_hide));
            tvType.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans_show_from_right));
        } else {
            tvTypeTmp.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale_hide));
            tvType.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans_show_from_left));
        }
        // The temporary title is left invisible once its animation has started; onPageSelected
        // makes it visible again on the next change.
        tvTypeTmp.setVisibility(View.INVISIBLE);
    }
}
