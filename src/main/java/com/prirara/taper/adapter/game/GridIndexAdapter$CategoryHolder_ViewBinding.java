/*
 * Fills the category row holder's radio group field from the inflated row and clears it on unbind,
 * so the holder stops pointing at the view.
 */
package com.prirara.taper.adapter.game;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class GridIndexAdapter$CategoryHolder_ViewBinding implements Unbinder {
  private GridIndexAdapter.CategoryHolder target;

  @UiThread
  public GridIndexAdapter$CategoryHolder_ViewBinding(GridIndexAdapter.CategoryHolder target, View source) {
    this.target = target;

    target.cateContainer = Utils.findRequiredViewAsType(source, R.id.cateContainer, "field 'cateContainer'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridIndexAdapter.CategoryHolder target = this.target;
    // A null target means unbind already ran; a second call throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cateContainer = null;
  }
}
