/*
 * Minimal BaseActivity subclass that supplies the activity_test layout and page type 0, and
 * returns false from shouldFinish; every other hook is empty.
 */
package com.prirara.taper.ui;

import android.view.View;

import com.prirara.taper.R;

public class TestActivity extends BaseActivity {

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {

    }
}
