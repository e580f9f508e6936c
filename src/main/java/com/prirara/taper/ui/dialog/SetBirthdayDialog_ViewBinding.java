/*
 * Wires SetBirthdayDialog's three picker fields to the views with matching ids in a given root
 * view, and clears them again on unbind. Each lookup goes through ButterKnife's
 * findRequiredViewAsType, which fails at bind time when the id is missing or the view is not a
 * LoopView.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.LoopView;

public class SetBirthdayDialog_ViewBinding implements Unbinder {
    private SetBirthdayDialog target;

    @UiThread
    public SetBirthdayDialog_ViewBinding(SetBirthdayDialog target, View source) {
        this.target = target;

        target.yearPicker = Utils.findRequiredViewAsType(source, R.id.yearPicker, "field 'yearPicker'", LoopView.class);
        target.monthPicker = Utils.findRequiredViewAsType(source, R.id.monthPicker, "field 'monthPicker'", LoopView.class);
        target.dayPicker = Utils.findRequiredViewAsType(source, R.id.dayPicker, "field 'dayPicker'", LoopView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SetBirthdayDialog target = this.target;
        // The target is cleared first, so a second unbind throws. The fields are then nulled so
        // the dialog keeps no reference to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.yearPicker = null;
        target.monthPicker = null;
        target.dayPicker = null;
    }
}
