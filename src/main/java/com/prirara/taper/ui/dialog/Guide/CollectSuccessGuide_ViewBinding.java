/*
 * Assigns the guide's two images and two buttons from views found by id under a source view, and
 * clears all four on unbind. Each lookup throws if its id is missing. Unbind may run only once,
 * because a repeated call finds a null target and throws.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class CollectSuccessGuide_ViewBinding implements Unbinder {
  private CollectSuccessGuide target;

  @UiThread
  public CollectSuccessGuide_ViewBinding(CollectSuccessGuide target, View source) {
    this.target = target;

    target.img1 = Utils.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img2 = Utils.findRequiredView(source, R.id.img2, "field 'img2'");
    target.btnGotIt = Utils.findRequiredView(source, R.id.btnGotIt, "field 'btnGotIt'");
    target.btnToCollection = Utils.findRequiredView(source, R.id.btnToCollection, "field 'btnToCollection'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectSuccessGuide target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img1 = null;
    target.img2 = null;
    target.btnGotIt = null;
    target.btnToCollection = null;
  }
}
