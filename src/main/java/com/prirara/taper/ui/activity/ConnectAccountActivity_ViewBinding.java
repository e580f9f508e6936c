/*
 * Binds ConnectAccountActivity's eight layout views, including the Facebook LoginButton, to its
 * annotated fields and releases them on unbind. Every lookup is required, so a layout lacking any
 * of these ids fails at bind time. unbind clears target first, so a repeated call throws.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.prirara.taper.R;

public class ConnectAccountActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind.
     */
    private ConnectAccountActivity target;

    @UiThread
    public ConnectAccountActivity_ViewBinding(ConnectAccountActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        // itemPhone is a plain View field, so it is the only lookup here without a type check.
        target.itemPhone = Utils.findRequiredView(source, R.id.itemPhone, "field 'itemPhone'");
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tvPhoneNum, "field 'tvPhoneNum'", TextView.class);
        target.cbFacebook = Utils.findRequiredViewAsType(source, R.id.cbFacebook, "field 'cbFacebook'", CheckBox.class);
        target.itemFacebook = Utils.findRequiredViewAsType(source, R.id.itemFacebook, "field 'itemFacebook'", FrameLayout.class);
        target.cbGoogle = Utils.findRequiredViewAsType(source, R.id.cbGoogle, "field 'cbGoogle'", CheckBox.class);
        target.itemGoogle = Utils.findRequiredViewAsType(source, R.id.itemGoogle, "field 'itemGoogle'", FrameLayout.class);
        // fbButton must be a Facebook LoginButton in the layout, or the typed lookup fails.
        target.fbButton = Utils.findRequiredViewAsType(source, R.id.fbButton, "field 'fbButton'", LoginButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectAccountActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set in the constructor is nulled here, so a field added to one list must
        // also be added to the other.
        target.ivBack = null;
        target.itemPhone = null;
        target.tvPhoneNum = null;
        target.cbFacebook = null;
        target.itemFacebook = null;
        target.cbGoogle = null;
        target.itemGoogle = null;
        target.fbButton = null;
    }
}
