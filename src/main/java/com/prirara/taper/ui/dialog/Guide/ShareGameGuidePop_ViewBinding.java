/*
 * Generated ButterKnife binder for ShareGameGuidePop. It finds the required content view in the
 * given source view and assigns it to the popup's field. unbind later clears that field.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class ShareGameGuidePop_ViewBinding implements Unbinder {
  private ShareGameGuidePop target;

  @UiThread
  public ShareGameGuidePop_ViewBinding(ShareGameGuidePop target, View source) {
    this.target = target;

    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareGameGuidePop target = this.target;
    // A second unbind finds target already null and throws, so each binder can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
