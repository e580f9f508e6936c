/*
 * Binds SetSignDialog's edit field and counter by id in the given root, checking each for type at
 * bind time. Unbind nulls both, so the dialog keeps no reference to the views.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class SetSignDialog_ViewBinding implements Unbinder {
    private SetSignDialog target;

    @UiThread
    public SetSignDialog_ViewBinding(SetSignDialog target, View source) {
        this.target = target;

        target.etSign = Utils.findRequiredViewAsType(source, R.id.etSign, "field 'etSign'", EditText.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SetSignDialog target = this.target;
        // The target is already cleared after the first unbind, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSign = null;
        target.tvCount = null;
    }
}
