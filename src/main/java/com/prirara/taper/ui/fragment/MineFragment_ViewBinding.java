/*
 * Ties the views of a MineFragment layout to its fields and later releases them. The constructor
 * looks up each view by id in the source view, cast to the declared type where one is given, and
 * assigns it to the fragment. unbind nulls every one of those fields and drops the fragment, so it
 * can run only once after construction.
 */
package com.prirara.taper.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.JViewPager;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null means the bindings were already cleared.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // A "required" lookup reports the quoted field description in its error if the id is absent
    // from the layout, rather than leaving the field null.
    target.topPart = Utils.findRequiredView(source, R.id.topPart, "field 'topPart'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tvUserInfo, "field 'tvUserInfo'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    target.itemFollowed = Utils.findRequiredView(source, R.id.itemFollowed, "field 'itemFollowed'");
    target.tvFollowed = Utils.findRequiredViewAsType(source, R.id.tvFollowed, "field 'tvFollowed'", TextView.class);
    target.itemFans = Utils.findRequiredView(source, R.id.itemFans, "field 'itemFans'");
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tvFans, "field 'tvFans'", TextView.class);
    target.itemSettings = Utils.findRequiredViewAsType(source, R.id.itemSettings, "field 'itemSettings'", TextView.class);
    target.itemMyFunTouch = Utils.findRequiredViewAsType(source, R.id.itemMyFunTouch, "field 'itemMyFunTouch'", TextView.class);
    target.itemShare = Utils.findRequiredViewAsType(source, R.id.itemShare, "field 'itemShare'", TextView.class);
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rgTab, "field 'rgTab'", RadioGroup.class);
    // The field name and the layout id differ here: pager is looked up under minePager.
    target.pager = Utils.findRequiredViewAsType(source, R.id.minePager, "field 'pager'", JViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind call lands here and throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so a failure partway through still
    // leaves this binder marked as cleared.
    this.target = null;

    target.topPart = null;
    target.ivAvatar = null;
    target.ivEdit = null;
    target.tvUserInfo = null;
    target.tvSign = null;
    target.itemFollowed = null;
    target.tvFollowed = null;
    target.itemFans = null;
    target.tvFans = null;
    target.itemSettings = null;
    target.itemMyFunTouch = null;
    target.itemShare = null;
    target.rgTab = null;
    target.pager = null;
  }
}
