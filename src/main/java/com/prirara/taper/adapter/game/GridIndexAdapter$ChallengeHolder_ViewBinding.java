/*
 * Fills the challenge row holder's pager and right-side touch area from the inflated row, and
 * nulls both on unbind.
 */
package com.prirara.taper.adapter.game;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class GridIndexAdapter$ChallengeHolder_ViewBinding implements Unbinder {
  private GridIndexAdapter.ChallengeHolder target;

  @UiThread
  public GridIndexAdapter$ChallengeHolder_ViewBinding(GridIndexAdapter.ChallengeHolder target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    // Kept as a plain View; the holder only needs its layout params and a touch listener.
    target.itemRight = Utils.findRequiredView(source, R.id.itemRight, "field 'itemRight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GridIndexAdapter.ChallengeHolder target = this.target;
    // Unbind works once: target is cleared before the fields, so a repeat call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.itemRight = null;
  }
}
