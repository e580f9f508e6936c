/*
 * Binds the title, the edit field and the two buttons of an AlertEditDialog by view id, and clears
 * those field references again in unbind. Each lookup throws an exception if its id is absent from
 * the source view or its view is not of the expected type, so the layout and this class must stay
 * in step.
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
import com.prirara.taper.ui.view.scale.TouchScaleTextView;

public class AlertEditDialog_ViewBinding implements Unbinder {
  private AlertEditDialog target;

  @UiThread
  public AlertEditDialog_ViewBinding(AlertEditDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", EditText.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", TouchScaleTextView.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btnPositive, "field 'btnPositive'", TouchScaleTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertEditDialog target = this.target;
    // A null target marks the binder as already used, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so its click handlers and setTitle must not
    // run again.
    target.tvTitle = null;
    target.etMsg = null;
    target.btnNegative = null;
    target.btnPositive = null;
  }
}
