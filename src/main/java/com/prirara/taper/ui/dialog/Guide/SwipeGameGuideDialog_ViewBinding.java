/*
 * Generated ButterKnife binder for SwipeGameGuideDialog. It looks up three required views in the
 * source: the plain content view, the Lottie view and the tip TextView. findRequiredViewAsType
 * checks each one against its expected class. unbind nulls all three fields and releases the
 * dialog.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.R;

public class SwipeGameGuideDialog_ViewBinding implements Unbinder {
  private SwipeGameGuideDialog target;

  @UiThread
  public SwipeGameGuideDialog_ViewBinding(SwipeGameGuideDialog target, View source) {
    this.target = target;

    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    // findRequiredViewAsType fails at bind time if ivImg is missing or is not a
    // LottieAnimationView, so a layout mismatch shows up at once.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", LottieAnimationView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwipeGameGuideDialog target = this.target;
    // Throws on a second unbind, so the fields are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once all three fields are null, using them after unbind throws NullPointerException.
    target.content = null;
    target.ivImg = null;
    target.tvTips = null;
  }
}
