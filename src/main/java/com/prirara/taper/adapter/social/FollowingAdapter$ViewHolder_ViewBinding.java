/*
 * Connects a FollowingAdapter.ViewHolder's view fields to the matching views in its item layout,
 * and later detaches them. The constructor looks up each id under source and stores the result in
 * the holder, and unbind nulls the same fields.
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

public class FollowingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowingAdapter.ViewHolder target;

  @UiThread
  public FollowingAdapter$ViewHolder_ViewBinding(FollowingAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each findRequiredView call fails when its id is not found under source, so the row layout
    // must contain all five ids.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingAdapter.ViewHolder target = this.target;
    // Because target was cleared by the first call, a second unbind throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvSign = null;
    target.ivStatus = null;
  }
}
