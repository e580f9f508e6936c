/*
 * Assigns the dialog's content layout, item view and tip text view from views found by id under a
 * source view, and clears them on unbind. The typed lookups throw if a view is missing or is of
 * the wrong class. Unbind may run only once, because a second call throws.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.ClipFrameLayout;

public class FavoriteGuideDialog_ViewBinding implements Unbinder {
  private FavoriteGuideDialog target;

  @UiThread
  public FavoriteGuideDialog_ViewBinding(FavoriteGuideDialog target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ClipFrameLayout.class);
    target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.item = null;
    target.tvTip = null;
  }
}
