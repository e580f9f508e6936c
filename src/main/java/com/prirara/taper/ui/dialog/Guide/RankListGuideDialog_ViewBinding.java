/*
 * Assigns the dialog's content layout and item view from views found by id under a source view,
 * and clears them on unbind. Binding runs on the UI thread, and unbind works only once.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.ClipFrameLayout;

public class RankListGuideDialog_ViewBinding implements Unbinder {
  private RankListGuideDialog target;

  @UiThread
  public RankListGuideDialog_ViewBinding(RankListGuideDialog target, View source) {
    this.target = target;

    // Throws if no view has this id or if that view is not a ClipFrameLayout; the quoted text
    // names the field in the error.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ClipFrameLayout.class);
    target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RankListGuideDialog target = this.target;
    // A second unbind finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.item = null;
  }
}
