/*
 * Binds the header holder's title, game strip wrapper and icon container to views found in the
 * header layout, and clears all three on unbind; each lookup throws with the field name if its
 * view id is missing from the layout.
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

public class GridIndexAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private GridIndexAdapter.HeaderHolder target;

  @UiThread
  public GridIndexAdapter$HeaderHolder_ViewBinding(GridIndexAdapter.HeaderHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // layoutGame is the wrapper the holder hides when there are no header games, so a plain View
    // is enough.
    target.layoutGame = Utils.findRequiredView(source, R.id.layoutGame, "field 'layoutGame'");
    target.gameContainer = Utils.findRequiredViewAsType(source, R.id.gameContainer, "field 'gameContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridIndexAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.layoutGame = null;
    target.gameContainer = null;
  }
}
