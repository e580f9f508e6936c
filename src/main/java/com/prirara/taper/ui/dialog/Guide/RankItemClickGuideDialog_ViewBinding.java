/*
 * Assigns the dialog's content layout from the view found by id under a source view, and clears it
 * on unbind. The lookup throws if the view is missing or is not a ClipFrameLayout, and a second
 * unbind throws as well.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.ClipFrameLayout;

public class RankItemClickGuideDialog_ViewBinding implements Unbinder {
  private RankItemClickGuideDialog target;

  @UiThread
  public RankItemClickGuideDialog_ViewBinding(RankItemClickGuideDialog target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ClipFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankItemClickGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
