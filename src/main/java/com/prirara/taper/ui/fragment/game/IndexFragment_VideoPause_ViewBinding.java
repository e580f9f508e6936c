/*
 * Connects IndexFragment_VideoPause's five bound fields to views in the inflated layout by id, and
 * releases them on unbind. After unbind those fields are null, so the fragment must not touch them
 * until a new binding is made.
 */
package com.prirara.taper.ui.fragment.game;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.ui.view.LoadingStateView;

public class IndexFragment_VideoPause_ViewBinding implements Unbinder {
  private IndexFragment_VideoPause target;

  @UiThread
  public IndexFragment_VideoPause_ViewBinding(IndexFragment_VideoPause target, View source) {
    this.target = target;

    // findRequiredViewAsType fails immediately if the id is absent or the view is not of the
    // expected class.
    target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.pagerContainer, "field 'pagerContainer'", FrameLayout.class);
    target.loadingState = Utils.findRequiredViewAsType(source, R.id.loadingState, "field 'loadingState'", LoadingStateView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", JViewPager.class);
    // itemPlay and myRank are plain View fields, so they are looked up without a type.
    target.itemPlay = Utils.findRequiredView(source, R.id.itemPlay, "field 'itemPlay'");
    target.myRank = Utils.findRequiredView(source, R.id.myRank, "field 'myRank'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment_VideoPause target = this.target;
    // Throws on a second unbind because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so both lists must change together when
    // a view is added.
    target.pagerContainer = null;
    target.loadingState = null;
    target.pager = null;
    target.itemPlay = null;
    target.myRank = null;
  }
}
