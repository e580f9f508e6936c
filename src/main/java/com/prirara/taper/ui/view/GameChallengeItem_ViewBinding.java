/*
 * Connects GameChallengeItem's annotated view fields to the views found under a root view, and
 * clears them again on unbind. The one-argument constructor searches the item itself. Each lookup
 * by id fails with an exception when the view is missing or, for the typed lookups, is not an
 * ImageView.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class GameChallengeItem_ViewBinding implements Unbinder {
  private GameChallengeItem target;

  @UiThread
  public GameChallengeItem_ViewBinding(GameChallengeItem target) {
    this(target, target);
  }

  @UiThread
  public GameChallengeItem_ViewBinding(GameChallengeItem target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    target.ivPk = Utils.findRequiredViewAsType(source, R.id.ivPk, "field 'ivPk'", ImageView.class);
    target.btnDetail = Utils.findRequiredView(source, R.id.btnDetail, "field 'btnDetail'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GameChallengeItem target = this.target;
    // A second unbind throws, since target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.ivImg = null;
    target.ivPk = null;
    target.btnDetail = null;
  }
}
