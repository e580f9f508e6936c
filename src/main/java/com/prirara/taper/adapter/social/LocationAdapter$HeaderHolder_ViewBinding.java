/*
 * Connects a LocationAdapter.HeaderHolder's icon, city and address fields to its layout and later
 * clears them. Construction resolves the three ids under source, and unbind may be called only
 * once.
 */
package com.prirara.taper.adapter.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class LocationAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private LocationAdapter.HeaderHolder target;

  @UiThread
  public LocationAdapter$HeaderHolder_ViewBinding(LocationAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout, so the header layout must contain
    // all three ids.
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationAdapter.HeaderHolder target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLocation = null;
    target.tvCity = null;
    target.tvAddress = null;
  }
}
