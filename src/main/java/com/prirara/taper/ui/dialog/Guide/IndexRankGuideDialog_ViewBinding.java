/*
 * Assigns the dialog's content layout, tag view and Lottie animation view from views found by id
 * under a source view, and clears all three on unbind. The typed lookups throw if a view is
 * missing or is of another class. Unbind may run only once, because a second call finds a null
 * target and throws.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.R;
import com.prirara.taper.ui.view.ClipFrameLayout;

public class IndexRankGuideDialog_ViewBinding implements Unbinder {
  private IndexRankGuideDialog target;

  @UiThread
  public IndexRankGuideDialog_ViewBinding(IndexRankGuideDialog target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ClipFrameLayout.class);
    target.tag = Utils.findRequiredView(source, R.id.tag, "field 'tag'");
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexRankGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.tag = null;
    target.ivImg = null;
  }
}
