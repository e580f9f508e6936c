/*
 * Binds five child views of a LayoutMinePartOverseas to its fields by resource id, and clears
 * those fields again through the ButterKnife Unbinder contract. The constructor must run before
 * unbind, and unbind may run only once.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class LayoutMinePartOverseas_ViewBinding implements Unbinder {
    private LayoutMinePartOverseas target;

    @UiThread
    public LayoutMinePartOverseas_ViewBinding(LayoutMinePartOverseas target) {
        // The one-argument form searches for the ids inside the target itself, so the target must
        // already contain these children.
        this(target, target);
    }

    @UiThread
    public LayoutMinePartOverseas_ViewBinding(LayoutMinePartOverseas target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has the wrong type, and the quoted
        // field name appears in that error.
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", IndicatorView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", JViewPager.class);
        target.btnVip = Utils.findRequiredViewAsType(source, R.id.btnVip, "field 'btnVip'", TextView.class);
        // vipLayout is bound as a plain View with no type check.
        target.vipLayout = Utils.findRequiredView(source, R.id.vipLayout, "field 'vipLayout'");
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LayoutMinePartOverseas target = this.target;
        // A null target marks bindings that are already cleared, so a second unbind throws instead
        // of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indicator = null;
        target.pager = null;
        target.btnVip = null;
        target.vipLayout = null;
        target.ivVip = null;
    }
}
