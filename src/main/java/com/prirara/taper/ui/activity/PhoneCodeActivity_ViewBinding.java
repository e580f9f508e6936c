/*
 * Connects PhoneCodeActivity's annotated view fields to the inflated layout and releases them
 * again. The constructor looks up each id in source and casts the view to the field's type;
 * findRequiredViewAsType throws if a view is missing or has another type. unbind nulls every field
 * and forgets the target.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.PhoneCodeInputView;

public class PhoneCodeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private PhoneCodeActivity target;

    @UiThread
    public PhoneCodeActivity_ViewBinding(PhoneCodeActivity target, View source) {
        this.target = target;
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tvPhoneNum, "field 'tvPhoneNum'", TextView.class);
        target.phoneCode = Utils.findRequiredViewAsType(source, R.id.phoneCode, "field 'phoneCode'", PhoneCodeInputView.class);
        target.btnResend = Utils.findRequiredViewAsType(source, R.id.btnResend, "field 'btnResend'", TextView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneCodeActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.ivBack = null;
            target.tvPhoneNum = null;
            target.phoneCode = null;
            target.btnResend = null;
            target.btnNext = null;
            return;
        }
        // Reached on any unbind after the first, because the target was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
