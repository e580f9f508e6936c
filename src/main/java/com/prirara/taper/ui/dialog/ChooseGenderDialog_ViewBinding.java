/*
 * Binds the gender RadioGroup of a ChooseGenderDialog by id and releases it on unbind. The lookup
 * throws if the layout lacks rgGender or if that view is not a RadioGroup.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class ChooseGenderDialog_ViewBinding implements Unbinder {
  private ChooseGenderDialog target;

  @UiThread
  public ChooseGenderDialog_ViewBinding(ChooseGenderDialog target, View source) {
    this.target = target;

    target.rgGender = Utils.findRequiredViewAsType(source, R.id.rgGender, "field 'rgGender'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGenderDialog target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgGender = null;
  }
}
