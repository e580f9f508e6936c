/*
 * Wires a SettingsActivity's view fields to the views in its layout and later clears them. The
 * constructor looks up each id under the source view and writes the result straight into the
 * activity's fields, so those fields cannot be private. unbind nulls the same fields and the
 * stored target, and it may run only once per binding.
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

/**
 * 设置
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity. Setting it to null on unbind also marks the
   * binding as already cleared.
   */
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Every lookup is required: if an id is missing from the source hierarchy, Utils throws and
    // names the quoted field, rather than leaving it null. The AsType variants also cast, so a
    // view of the wrong class fails here at bind time.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tvPhoneNum, "field 'tvPhoneNum'", TextView.class);
    target.itemPhone = Utils.findRequiredView(source, R.id.itemPhone, "field 'itemPhone'");
    target.itemConnect = Utils.findRequiredView(source, R.id.itemConnect, "field 'itemConnect'");
    target.itemClearCache = Utils.findRequiredView(source, R.id.itemClearCache, "field 'itemClearCache'");
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'tvCacheSize'", TextView.class);
    target.itemShare = Utils.findRequiredView(source, R.id.itemShare, "field 'itemShare'");
    target.itemHelp = Utils.findRequiredView(source, R.id.itemHelp, "field 'itemHelp'");
    target.itemFeedback = Utils.findRequiredView(source, R.id.itemFeedback, "field 'itemFeedback'");
    target.itemPolicy = Utils.findRequiredView(source, R.id.itemPolicy, "field 'itemPolicy'");
    target.itemAbout = Utils.findRequiredView(source, R.id.itemAbout, "field 'itemAbout'");
    target.itemLogout = Utils.findRequiredView(source, R.id.itemLogout, "field 'itemLogout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvPhoneNum = null;
    target.itemPhone = null;
    target.itemConnect = null;
    target.itemClearCache = null;
    target.tvCacheSize = null;
    target.itemShare = null;
    target.itemHelp = null;
    target.itemFeedback = null;
    target.itemPolicy = null;
    target.itemAbout = null;
    target.itemLogout = null;
  }
}
