/*
 * Connects a HotMomentAdapter.HotTopicHolder's fields to the hot-topic header layout and detaches
 * them again. The constructor resolves the clickable header area, the icon container and the five
 * tag labels. unbind nulls all seven fields.
 */
package com.prirara.taper.adapter.social;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class HotMomentAdapter$HotTopicHolder_ViewBinding implements Unbinder {
  private HotMomentAdapter.HotTopicHolder target;

  @UiThread
  public HotMomentAdapter$HotTopicHolder_ViewBinding(HotMomentAdapter.HotTopicHolder target,
      View source) {
    this.target = target;

    // If any of these seven ids is missing from the header layout, the lookup fails during
    // construction instead of leaving a null field.
    target.itemHot = Utils.findRequiredView(source, R.id.itemHot, "field 'itemHot'");
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.tvTag1 = Utils.findRequiredViewAsType(source, R.id.tvTag1, "field 'tvTag1'", TextView.class);
    target.tvTag2 = Utils.findRequiredViewAsType(source, R.id.tvTag2, "field 'tvTag2'", TextView.class);
    target.tvTag3 = Utils.findRequiredViewAsType(source, R.id.tvTag3, "field 'tvTag3'", TextView.class);
    target.tvTag4 = Utils.findRequiredViewAsType(source, R.id.tvTag4, "field 'tvTag4'", TextView.class);
    target.tvTag5 = Utils.findRequiredViewAsType(source, R.id.tvTag5, "field 'tvTag5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotMomentAdapter.HotTopicHolder target = this.target;
    // A repeated unbind is rejected here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHot = null;
    target.container = null;
    target.tvTag1 = null;
    target.tvTag2 = null;
    target.tvTag3 = null;
    target.tvTag4 = null;
    target.tvTag5 = null;
  }
}
