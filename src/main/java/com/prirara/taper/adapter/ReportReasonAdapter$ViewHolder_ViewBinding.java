/*
 * Wires the single text view of a ReportReasonAdapter row to the holder's tvText field and
 * releases it on unbind.
 */
package com.prirara.taper.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class ReportReasonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportReasonAdapter.ViewHolder target;

  @UiThread
  public ReportReasonAdapter$ViewHolder_ViewBinding(ReportReasonAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks tvText or the view found is not a TextView.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportReasonAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
