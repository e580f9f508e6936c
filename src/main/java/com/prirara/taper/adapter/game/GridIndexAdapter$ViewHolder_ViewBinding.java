/*
 * Binds the game card holder's banner, zoom and mod icons, title and animated collect icon from
 * the card layout, and nulls all five on unbind so a cleared holder no longer reaches the views.
 */
package com.prirara.taper.adapter.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.R;

public class GridIndexAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GridIndexAdapter.ViewHolder target;

  @UiThread
  public GridIndexAdapter$ViewHolder_ViewBinding(GridIndexAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    target.ivZoomIn = Utils.findRequiredViewAsType(source, R.id.ivZoomIn, "field 'ivZoomIn'", ImageView.class);
    target.ivMod = Utils.findRequiredViewAsType(source, R.id.ivMod, "field 'ivMod'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // Looked up as a LottieAnimationView, so the layout must declare that type under this id or
    // the typed lookup throws.
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.ivCollect, "field 'ivCollect'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridIndexAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, since target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.ivZoomIn = null;
    target.ivMod = null;
    target.tvName = null;
    target.ivCollect = null;
  }
}
