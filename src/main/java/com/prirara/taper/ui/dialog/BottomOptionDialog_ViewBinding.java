/*
 * Assigns the option container and cancel button of a BottomOptionDialog from its inflated layout,
 * and nulls them in unbind. The cancel button is bound as a plain View, so any view type with that
 * id satisfies the lookup.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class BottomOptionDialog_ViewBinding implements Unbinder {
  private BottomOptionDialog target;

  @UiThread
  public BottomOptionDialog_ViewBinding(BottomOptionDialog target, View source) {
    this.target = target;

    target.optContainer = Utils.findRequiredViewAsType(source, R.id.optContainer, "field 'optContainer'", LinearLayout.class);
    target.btnCancel = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomOptionDialog target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optContainer = null;
    target.btnCancel = null;
  }
}
