/*
 * Wires the three text views of a LogAdapter row to the holder's fields, and clears them again on
 * unbind.
 */
package com.prirara.taper.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class LogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LogAdapter.ViewHolder target;

  @UiThread
  public LogAdapter$ViewHolder_ViewBinding(LogAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view found is not a
    // TextView.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.tvLog = Utils.findRequiredViewAsType(source, R.id.tvLog, "field 'tvLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvTag = null;
    target.tvLog = null;
  }
}
