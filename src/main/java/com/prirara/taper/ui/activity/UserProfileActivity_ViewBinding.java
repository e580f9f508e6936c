/*
 * Binds UserProfileActivity's fields to its layout and clears them again. The constructor finds
 * each id under the source view and assigns it directly to the activity's non-private fields.
 * unbind drops the target and nulls every field, and it must be called only once.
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
 * 个人资料
 */
public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. A null value means the bindings are already cleared.
   */
  private UserProfileActivity target;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
    this.target = target;

    // Required lookups throw, naming the quoted field, when an id is absent. Typed lookups also
    // fail at once if the view has another class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.itemAvatar = Utils.findRequiredView(source, R.id.itemAvatar, "field 'itemAvatar'");
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.itemNickname = Utils.findRequiredView(source, R.id.itemNickname, "field 'itemNickname'");
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.itemGender = Utils.findRequiredView(source, R.id.itemGender, "field 'itemGender'");
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.itemBirthday = Utils.findRequiredView(source, R.id.itemBirthday, "field 'itemBirthday'");
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    target.itemSign = Utils.findRequiredView(source, R.id.itemSign, "field 'itemSign'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    // Calling unbind twice throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field keeps the activity from holding on to the view tree after unbinding.
    target.ivBack = null;
    target.ivAvatar = null;
    target.itemAvatar = null;
    target.tvNickname = null;
    target.itemNickname = null;
    target.tvGender = null;
    target.itemGender = null;
    target.tvBirthday = null;
    target.itemBirthday = null;
    target.tvSign = null;
    target.itemSign = null;
  }
}
