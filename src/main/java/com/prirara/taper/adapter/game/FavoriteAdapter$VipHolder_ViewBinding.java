/*
 * Links a FavoriteAdapter.VipHolder to its views. The constructor fills ivImage and tvDesc from
 * the source view and throws if either id is missing or has another type. unbind nulls both
 * fields.
 */
package com.prirara.taper.adapter.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class FavoriteAdapter$VipHolder_ViewBinding implements Unbinder {
  private FavoriteAdapter.VipHolder target;

  @UiThread
  public FavoriteAdapter$VipHolder_ViewBinding(FavoriteAdapter.VipHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteAdapter.VipHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails the null check with IllegalStateException.
    this.target = null;

    target.ivImage = null;
    target.tvDesc = null;
  }
}
