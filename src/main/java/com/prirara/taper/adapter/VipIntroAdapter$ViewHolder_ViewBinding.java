/*
 * Binds the VIP intro cell's image and text views into a VipIntroAdapter.ViewHolder when
 * ButterKnife.bind runs on it, throwing if either view is missing or of the wrong type. unbind
 * nulls both fields, and a second unbind throws because target is cleared before them.
 */
package com.prirara.taper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class VipIntroAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VipIntroAdapter.ViewHolder target;

    @UiThread
    public VipIntroAdapter$ViewHolder_ViewBinding(VipIntroAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipIntroAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.tvText = null;
    }
}
