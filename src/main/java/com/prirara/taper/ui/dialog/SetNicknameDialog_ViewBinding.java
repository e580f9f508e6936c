/*
 * Binds SetNicknameDialog's etNickname field to the EditText with that id in the given root.
 * Binding fails if the view is absent or of another type, and unbind nulls the field.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class SetNicknameDialog_ViewBinding implements Unbinder {
    private SetNicknameDialog target;

    @UiThread
    public SetNicknameDialog_ViewBinding(SetNicknameDialog target, View source) {
        this.target = target;

        target.etNickname = Utils.findRequiredViewAsType(source, R.id.etNickname, "field 'etNickname'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SetNicknameDialog target = this.target;
        // Clearing target before the field makes a repeated unbind throw instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etNickname = null;
    }
}
