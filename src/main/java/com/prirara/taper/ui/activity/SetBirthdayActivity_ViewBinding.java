/*
 * Butter Knife view binding for SetBirthdayActivity. The constructor fills ivBack, tvBirthday and
 * btnNext from the source view, checking each type and failing with the quoted field name. unbind
 * sets them back to null once; a second call throws IllegalStateException.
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

public class SetBirthdayActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private SetBirthdayActivity target;

  @UiThread
  public SetBirthdayActivity_ViewBinding(SetBirthdayActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetBirthdayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These resets must match the constructor's assignments whenever a bound view is added or
    // removed.
    target.ivBack = null;
    target.tvBirthday = null;
    target.btnNext = null;
  }
}
