/*
 * Links a GameIndexAdapter.GameHolder to its views. The constructor fills tvName, ivImg and
 * crackTag from the source view and throws if any id is missing or has another type. unbind nulls
 * all three fields, and a second unbind throws IllegalStateException.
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

public class GameIndexAdapter$GameHolder_ViewBinding implements Unbinder {
  private GameIndexAdapter.GameHolder target;

  @UiThread
  public GameIndexAdapter$GameHolder_ViewBinding(GameIndexAdapter.GameHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    target.crackTag = Utils.findRequiredViewAsType(source, R.id.crackTag, "field 'crackTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameIndexAdapter.GameHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails the check above.
    this.target = null;

    target.tvName = null;
    target.ivImg = null;
    target.crackTag = null;
  }
}
