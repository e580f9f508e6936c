/*
 * Copies the two Lottie animation views, found by id in the given source view, into the helper's
 * collectView and likeView fields, and sets those fields back to null on unbind. Both lookups are
 * required, so binding fails at once if either view is missing.
 */
package com.prirara.taper.helper;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.R;

public class GameLikeCollectHelper_ViewBinding implements Unbinder {
  private GameLikeCollectHelper target;

  @UiThread
  public GameLikeCollectHelper_ViewBinding(GameLikeCollectHelper target, View source) {
    this.target = target;

    target.collectView = Utils.findRequiredViewAsType(source, R.id.ivCollect, "field 'ivCollect'", LottieAnimationView.class);
    target.likeView = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameLikeCollectHelper target = this.target;
    // The target is nulled after the first unbind, so a second call throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectView = null;
    target.likeView = null;
  }
}
