/*
 * A placeholder fragment that inflates the index layout. Each lifecycle hook it overrides is left
 * empty, and isDelayInit returns false.
 */
package com.prirara.taper.ui.fragment;

import android.view.View;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseFragment;

public class MessageFragment extends BaseFragment {
    @Override
    protected void onViewClick(View v) {
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
    }

    @Override
    public int getLayoutId() {
        // It reuses the index layout rather than a layout of its own.
        return R.layout.fragment_index;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean isDelayInit() {
        return false;
    }

    @Override
    protected void lazyLoad() {

    }
}
