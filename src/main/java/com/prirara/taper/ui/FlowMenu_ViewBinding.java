/*
 * ButterKnife binding for FlowMenu, found by class name when FlowMenu calls ButterKnife.bind(this,
 * rootView). The constructor looks up each id in the inflated layout and assigns the matching
 * field; a missing view makes findRequiredView throw. unbind() nulls those fields and throws if
 * called a second time.
 */
package com.prirara.taper.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class FlowMenu_ViewBinding implements Unbinder {

    private FlowMenu target;

    @UiThread
    public FlowMenu_ViewBinding(FlowMenu target, View source) {
        this.target = target;
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.menus = Utils.findRequiredView(source, R.id.menus, "field 'menus'");
        target.itemExit = Utils.findRequiredView(source, R.id.itemExit, "field 'itemExit'");
        target.itemRanking = Utils.findRequiredView(source, R.id.itemRanking, "field 'itemRanking'");
        target.itemNoAds = Utils.findRequiredView(source, R.id.itemNoAds, "field 'itemNoAds'");
        target.itemShare = Utils.findRequiredView(source, R.id.itemShare, "field 'itemShare'");
        target.itemCollect = Utils.findRequiredView(source, R.id.itemCollect, "field 'itemCollect'");
    }

    @CallSuper
    @Override
    public void unbind() {
        FlowMenu target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a second unbind() fail with IllegalStateException.
        this.target = null;

        target.ivIcon = null;
        target.menus = null;
        target.itemExit = null;
        target.itemRanking = null;
        target.itemNoAds = null;
        target.itemShare = null;
        target.itemCollect = null;
    }
}
