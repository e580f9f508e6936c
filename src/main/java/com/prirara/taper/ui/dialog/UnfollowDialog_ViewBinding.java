/*
 * Connects UnfollowDialog's avatar, nickname and two button fields to views under a source view,
 * checking that each id exists with the expected type; unbind clears them and may be called only
 * once.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;

public class UnfollowDialog_ViewBinding implements Unbinder {
  private UnfollowDialog target;

  @UiThread
  public UnfollowDialog_ViewBinding(UnfollowDialog target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    // Both buttons must be TouchScaleTextView, matching the fields' declared type, or the cast
    // fails.
    target.btnUnfollow = Utils.findRequiredViewAsType(source, R.id.btnUnfollow, "field 'btnUnfollow'", TouchScaleTextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TouchScaleTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnfollowDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;
    target.btnUnfollow = null;
    target.btnCancel = null;
  }
}
