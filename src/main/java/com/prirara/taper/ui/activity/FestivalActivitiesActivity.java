/*
 * Activity shell that only supplies its layout: every hook from BaseActivity is empty, the page
 * type is 0 and shouldFinish returns false, so whatever the base class does with those values
 * decides how the screen behaves.
 */
package com.prirara.taper.ui.activity;

import android.view.View;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseActivity;

public class FestivalActivitiesActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_festival_activities;
    }

    @Override
    public int getPageType() {
        return 0;
    }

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
    protected void onViewClick(View v) {
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
    }
}
