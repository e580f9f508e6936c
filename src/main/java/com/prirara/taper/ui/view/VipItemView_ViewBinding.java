/*
 * Binds and unbinds the child views of VipItemView. The constructor looks up each id under the
 * source view and stores the view in the matching field, and unbind nulls those same fields. Each
 * binding can be unbound only once.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class VipItemView_ViewBinding implements Unbinder {
    private VipItemView target;

    @UiThread
    public VipItemView_ViewBinding(VipItemView target) {
        // The view itself is both the object whose fields are filled and the root searched for the
        // ids.
        this(target, target);
    }

    @UiThread
    public VipItemView_ViewBinding(VipItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, naming the field in its message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.vipTag = Utils.findRequiredViewAsType(source, R.id.vipTag, "field 'vipTag'", FrameLayout.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipItemView target = this.target;
        // Because target is cleared right after this check, a second unbind throws instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvMonth = null;
        target.tvPrice = null;
        target.tvDesc = null;
        target.vipTag = null;
        target.tvTag = null;
    }
}
