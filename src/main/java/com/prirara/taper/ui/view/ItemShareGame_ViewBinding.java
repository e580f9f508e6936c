/*
 * Fills the three view fields of an ItemShareGame from views found by id under a source view, and
 * sets them back to null in unbind. The one-argument constructor uses the target itself as the
 * source, so the target must already contain those child views.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class ItemShareGame_ViewBinding implements Unbinder {
    private ItemShareGame target;

    @UiThread
    public ItemShareGame_ViewBinding(ItemShareGame target) {
        this(target, target);
    }

    @UiThread
    public ItemShareGame_ViewBinding(ItemShareGame target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name appears in that error.
        target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.ivGameIcon, "field 'ivGameIcon'", ImageView.class);
        target.tvGameTitle = Utils.findRequiredViewAsType(source, R.id.tvGameTitle, "field 'tvGameTitle'", TextView.class);
        target.tvGameDesc = Utils.findRequiredViewAsType(source, R.id.tvGameDesc, "field 'tvGameDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemShareGame target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivGameIcon = null;
        target.tvGameTitle = null;
        target.tvGameDesc = null;
    }
}
