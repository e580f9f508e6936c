/*
 * Butter Knife view binding for SetGenderActivity. The constructor finds the back button, the
 * three gender RadioButtons, their RadioGroup and the Done button in the source view. It casts
 * each one to its field type and fails with the quoted field name when an id is missing or
 * mismatched. unbind sets the same six fields back to null and can run only once.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class SetGenderActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call throws.
   */
  private SetGenderActivity target;

  @UiThread
  public SetGenderActivity_ViewBinding(SetGenderActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.female, "field 'female'", RadioButton.class);
    target.nonBinary = Utils.findRequiredViewAsType(source, R.id.nonBinary, "field 'nonBinary'", RadioButton.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.male, "field 'male'", RadioButton.class);
    // The rgGander spelling is used both as the layout id and as the activity field name, so the
    // two must stay matched.
    target.rgGander = Utils.findRequiredViewAsType(source, R.id.rgGander, "field 'rgGander'", RadioGroup.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetGenderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These resets must stay in step with the constructor's assignments when bindings change.
    target.ivBack = null;
    target.female = null;
    target.nonBinary = null;
    target.male = null;
    target.rgGander = null;
    target.btnDone = null;
  }
}
