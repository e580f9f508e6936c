/*
 * Fills the four view fields of LayoutMinePartInland from views found by id under a source view.
 * itemVip and itemWallet are bound as plain Views, and the two buttons must be TextViews. The
 * panel passes itself in through ButterKnife.bind(this), so the target is also the source. unbind
 * sets all four fields back to null.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class LayoutMinePartInland_ViewBinding implements Unbinder {
    private LayoutMinePartInland target;

    @UiThread
    public LayoutMinePartInland_ViewBinding(LayoutMinePartInland target) {
        this(target, target);
    }

    @UiThread
    public LayoutMinePartInland_ViewBinding(LayoutMinePartInland target, View source) {
        this.target = target;

        // findRequiredView checks only that the id exists and does not cast, which fits the
        // View-typed fields.
        target.itemVip = Utils.findRequiredView(source, R.id.itemVip, "field 'itemVip'");
        target.itemWallet = Utils.findRequiredView(source, R.id.itemWallet, "field 'itemWallet'");
        target.btnPlayGame = Utils.findRequiredViewAsType(source, R.id.btnPlayGame, "field 'btnPlayGame'", TextView.class);
        target.btnBindWechat = Utils.findRequiredViewAsType(source, R.id.btnBindWechat, "field 'btnBindWechat'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LayoutMinePartInland target = this.target;
        // Calling unbind twice throws, because target is set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.itemVip = null;
        target.itemWallet = null;
        target.btnPlayGame = null;
        target.btnBindWechat = null;
    }
}
