/*
 * Binds LoginActivity's seven views by id from its layout into the activity's fields and clears
 * them again on unbind. Only tvTip is looked up with a type check, as TextView; the back view and
 * buttons are plain View fields, so only their presence is checked. The target reference is
 * dropped before the fields are nulled, so a second unbind call throws IllegalStateException.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class LoginActivity_ViewBinding implements Unbinder {

    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // A missing id throws at construction, with the quoted field name in the message, so the
        // layout must contain every one of these views.
        target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
        target.btnFacebook = Utils.findRequiredView(source, R.id.btnFacebook, "field 'btnFacebook'");
        target.btnLine = Utils.findRequiredView(source, R.id.btnLine, "field 'btnLine'");
        target.btnGoogle = Utils.findRequiredView(source, R.id.btnGoogle, "field 'btnGoogle'");
        target.btnWechat = Utils.findRequiredView(source, R.id.btnWechat, "field 'btnWechat'");
        target.btnPhone = Utils.findRequiredView(source, R.id.btnPhone, "field 'btnPhone'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTip = null;
        target.btnFacebook = null;
        target.btnLine = null;
        target.btnGoogle = null;
        target.btnWechat = null;
        target.btnPhone = null;
    }
}
