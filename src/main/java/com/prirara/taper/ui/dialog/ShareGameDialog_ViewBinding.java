/*
 * Binds ShareGameDialog's avatar, message field, pager and two buttons to views found by id in the
 * given root. Each view is checked for its declared type, so a layout mismatch fails at bind time.
 * unbind clears the target and then nulls all five fields, and a second unbind throws
 * IllegalStateException because the target is already gone. After unbind the dialog's view fields
 * are null, so its methods that touch them must not run.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.JViewPager;

public class ShareGameDialog_ViewBinding implements Unbinder {
    private ShareGameDialog target;

    @UiThread
    public ShareGameDialog_ViewBinding(ShareGameDialog target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", JViewPager.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
        target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShareGameDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.etContent = null;
        target.pager = null;
        target.btnCancel = null;
        target.btnSend = null;
    }
}
