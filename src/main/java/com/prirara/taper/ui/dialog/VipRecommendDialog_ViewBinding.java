/*
 * Connects VipRecommendDialog's image, button-row and two button fields to views under a source
 * view, failing at once when an id is missing or has the wrong type, and clears them on unbind.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class VipRecommendDialog_ViewBinding implements Unbinder {
  private VipRecommendDialog target;

  @UiThread
  public VipRecommendDialog_ViewBinding(VipRecommendDialog target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    // layoutBtn is bound without a type because the dialog only uses its layout params.
    target.layoutBtn = Utils.findRequiredView(source, R.id.layoutBtn, "field 'layoutBtn'");
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.ivCancel, "field 'ivCancel'", ImageView.class);
    target.ivBuy = Utils.findRequiredViewAsType(source, R.id.ivBuy, "field 'ivBuy'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRecommendDialog target = this.target;
    // A binding that has been cleared cannot be unbound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.layoutBtn = null;
    target.ivCancel = null;
    target.ivBuy = null;
  }
}
