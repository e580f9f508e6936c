/*
 * Hosts three notification pages in a view pager with a row of radio-button tabs, and keeps the
 * two in step in both directions. Checking a tab moves the pager, and selecting a page checks the
 * matching tab. Tabs and pages are matched by child index, so the order of buttons in the layout
 * must match the order in which fragments are added in onStatusBarChanged. Returning to the screen
 * cancels the app's pending notifications before the base resume runs.
 */
package com.prirara.taper.ui.activity.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.CommonPagerAdapter;
import com.prirara.taper.manager.NotificationHelper;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.fragment.Social.MyCommentsFragment;
import com.prirara.taper.ui.fragment.Social.MyPostsFragment;
import com.prirara.taper.ui.fragment.Social.NoticeUpdateFragment;
import com.prirara.taper.ui.view.JViewPager;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.pager)
    JViewPager pager;
    @BindView(R.id.rgTab)
    RadioGroup rgTab;
    private CommonPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack);
        rgTab.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // Every tab is restyled on each change, and the pager position is the index of the
            // checked button. For example, checking the second of three gives position 1, which
            // makes it 20sp and bold and the others 18sp and regular. Every child of rgTab is cast
            // to RadioButton, so the group must hold nothing else.
            int count = rgTab.getChildCount();
            int position = 0;
            for (int i = 0; i < count; i++) {
                RadioButton radioButton = (RadioButton) rgTab.getChildAt(i);
                boolean checked = radioButton.getId() == checkedId;
                radioButton.setTextSize(checked ? 20 : 18);
                radioButton.getPaint().setFakeBoldText(checked);
                if (checked) {
                    position = i;
                }
            }
            pager.setCurrentItem(position);
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // This index lookup needs at least as many tab buttons as pages.
                rgTab.check(rgTab.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        pagerAdapter = new CommonPagerAdapter(activity);
        pagerAdapter.addFragment(getString(R.string.notice_update), new NoticeUpdateFragment());
        pagerAdapter.addFragment(getString(R.string.notice_my_comment), new MyCommentsFragment());
        pagerAdapter.addFragment(getString(R.string.notice_my_posts), new MyPostsFragment());
        pager.setAdapter(pagerAdapter);
        // The first tab is bolded directly here because no check change has fired yet to style it.
        RadioButton button = (RadioButton) rgTab.getChildAt(0);
        button.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void onResume() {
        NotificationHelper.getInstance().cancelNotifications();
        super.onResume();
    }

    @Override
    protected void onViewClick(View v) {
        // Only ivBack is registered for clicks, so any click here means going back.
        onBackPressed();
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
