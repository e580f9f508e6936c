/*
 * Shows three pages (favorites, subscriptions and history) in a pager kept in step with a row of
 * radio buttons. Checking a button restyles every button and moves the pager to that button's
 * index. Swiping the pager checks the matching button, so the buttons must sit in the same order
 * as the pages.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.CommonPagerAdapter;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.fragment.game.FavoriteFragment;
import com.prirara.taper.ui.fragment.game.HistoryFragment;
import com.prirara.taper.ui.fragment.game.SubscriptionFragment;
import com.prirara.taper.ui.view.JViewPager;

public class MyFunTouchActivity extends BaseActivity {

    @BindView(R.id.rgTab)
    RadioGroup rgTab;
    @BindView(R.id.pager)
    JViewPager pager;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    private CommonPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_fun_touch;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack);
        // The selected button becomes 20 sp and bold, the others 18 sp and plain. index stays 0
        // when no child has checkedId, for example after the check is cleared.
        rgTab.setOnCheckedChangeListener((group, checkedId) -> {
            int index = 0;
            int tabCount = rgTab.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                // Every child of rgTab is cast to RadioButton, so any other view in the group
                // would throw here.
                RadioButton childAt = (RadioButton) rgTab.getChildAt(i);
                boolean selected = childAt.getId() == checkedId;
                childAt.setTextSize(selected ? 20 : 18);
                childAt.getPaint().setFakeBoldText(selected);
                if (selected) {
                    index = i;
                }
            }
            pager.setCurrentItem(index);
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the button calls the listener above, which sets the pager to the
                // position it already shows.
                rgTab.check(rgTab.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        pagerAdapter = new CommonPagerAdapter(activity);
        pagerAdapter.addFragment(getString(R.string.favorites), new FavoriteFragment());
        pagerAdapter.addFragment(getString(R.string.subscribe), new SubscriptionFragment());
        pagerAdapter.addFragment(getString(R.string.history), new HistoryFragment());
        pager.setAdapter(pagerAdapter);
        ((RadioButton) rgTab.getChildAt(0)).getPaint().setFakeBoldText(true);
    }

    @Override
    protected void onViewClick(View v) {
        onBackPressed();
    }
}
