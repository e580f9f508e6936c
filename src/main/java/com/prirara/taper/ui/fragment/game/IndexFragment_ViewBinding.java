/*
 * Binds IndexFragment's seven view fields, including the Lottie like and collect icons, from the
 * inflated layout by id, and nulls them again on unbind. The fragment may only use these fields
 * between construction of this binding and unbind.
 */
package com.prirara.taper.ui.fragment.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.R;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.ui.view.LoadingStateView;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  @UiThread
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    // Each typed lookup throws at bind time if the id is missing or the view has a different type,
    // so a layout mismatch shows up when the view is bound rather than on first use.
    target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.pagerContainer, "field 'pagerContainer'", FrameLayout.class);
    target.loadingState = Utils.findRequiredViewAsType(source, R.id.loadingState, "field 'loadingState'", LoadingStateView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", JViewPager.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    // myRank is declared as a plain View, so it is fetched without a type check.
    target.myRank = Utils.findRequiredView(source, R.id.myRank, "field 'myRank'");
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.ivCollect, "field 'ivCollect'", LottieAnimationView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // Guards against a double unbind; target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so both lists must stay in step.
    target.pagerContainer = null;
    target.loadingState = null;
    target.pager = null;
    target.ivShare = null;
    target.myRank = null;
    target.ivCollect = null;
    target.ivLike = null;
  }
}
