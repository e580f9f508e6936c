/*
 * Connects PhoneNumActivity's annotated view fields to the inflated layout and releases them
 * again. The constructor looks up each id in source, casting typed fields and throwing if a view
 * is missing or has the wrong type. unbind clears the target first, then nulls every field, so a
 * second call reaches the IllegalStateException.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class PhoneNumActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private PhoneNumActivity target;

    @UiThread
    public PhoneNumActivity_ViewBinding(PhoneNumActivity target, View source) {
        this.target = target;
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        // itemCountryCode is a plain View, so it is looked up without a type cast.
        target.itemCountryCode = Utils.findRequiredView(source, R.id.itemCountryCode, "field 'itemCountryCode'");
        target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        target.ivClear = Utils.findRequiredViewAsType(source, R.id.ivClear, "field 'ivClear'", ImageView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneNumActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.ivBack = null;
            target.itemCountryCode = null;
            target.tvCountryCode = null;
            target.etPhone = null;
            target.ivClear = null;
            target.btnNext = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
