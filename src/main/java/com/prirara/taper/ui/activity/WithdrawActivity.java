/*
 * Shows the activity_withdraw layout and nothing else: every hook is empty, shouldFinish returns
 * false so the screen always opens, and the page type is 0.
 */
package com.prirara.taper.ui.activity;

import android.view.View;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseActivity;

public class WithdrawActivity extends BaseActivity {

    @Override
    protected void initViews() {
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public int getPageType() {
        return 0;
    }
}
