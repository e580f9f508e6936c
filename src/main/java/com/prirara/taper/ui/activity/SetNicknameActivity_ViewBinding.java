/*
 * Butter Knife view binding for SetNicknameActivity. The constructor assigns ivBack, etNickname
 * and btnNext from the source view, checking each type and failing with the quoted field name.
 * unbind sets the three fields back to null once and throws if called again.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class SetNicknameActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private SetNicknameActivity target;

  @UiThread
  public SetNicknameActivity_ViewBinding(SetNicknameActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.etNickname, "field 'etNickname'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetNicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These resets must stay in step with the constructor's assignments.
    target.ivBack = null;
    target.etNickname = null;
    target.btnNext = null;
  }
}
