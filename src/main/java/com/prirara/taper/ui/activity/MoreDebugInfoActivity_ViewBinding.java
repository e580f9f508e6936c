/*
 * Binds the five views of MoreDebugInfoActivity by id from a source view and clears them in
 * unbind. The stored target is nulled first, so a second unbind throws instead of clearing twice.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class MoreDebugInfoActivity_ViewBinding implements Unbinder {
  private MoreDebugInfoActivity target;

  @UiThread
  public MoreDebugInfoActivity_ViewBinding(MoreDebugInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, so the layout must
    // contain all five ids.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tvVersionInfo, "field 'tvVersionInfo'", TextView.class);
    target.tvUUID = Utils.findRequiredViewAsType(source, R.id.tvUUID, "field 'tvUUID'", TextView.class);
    target.tvHashKey = Utils.findRequiredViewAsType(source, R.id.tvHashKey, "field 'tvHashKey'", TextView.class);
    target.tvAppOnlineInfo = Utils.findRequiredViewAsType(source, R.id.tvAppOnlineInfo, "field 'tvAppOnlineInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreDebugInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code using them must not run once unbind
    // has been called.
    target.ivBack = null;
    target.tvVersionInfo = null;
    target.tvUUID = null;
    target.tvHashKey = null;
    target.tvAppOnlineInfo = null;
  }
}
