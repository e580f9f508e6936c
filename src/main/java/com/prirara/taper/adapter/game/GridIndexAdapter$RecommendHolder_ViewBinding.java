/*
 * Binds the recommend strip holder's title, icon container and two divider lines inside the
 * inflated strip layout, and clears them on unbind.
 */
package com.prirara.taper.adapter.game;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class GridIndexAdapter$RecommendHolder_ViewBinding implements Unbinder {
  private GridIndexAdapter.RecommendHolder target;

  @UiThread
  public GridIndexAdapter$RecommendHolder_ViewBinding(GridIndexAdapter.RecommendHolder target, View source) {
    // The source is the holder's FrameLayout wrapper, so lookups search down into the strip layout
    // added as its child.
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.gameContainer = Utils.findRequiredViewAsType(source, R.id.gameContainer, "field 'gameContainer'", LinearLayout.class);
    // Both dividers are plain Views; the holder only sets their visibility.
    target.topLine = Utils.findRequiredView(source, R.id.topLine, "field 'topLine'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GridIndexAdapter.RecommendHolder target = this.target;
    // A second unbind throws because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.gameContainer = null;
    target.topLine = null;
    target.bottomLine = null;
  }
}
