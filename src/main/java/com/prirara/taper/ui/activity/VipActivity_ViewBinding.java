/*
 * Connects VipActivity's fields to the views in its layout and later releases them. The
 * constructor finds each id under the source view and stores it directly in the activity's
 * non-private fields, including the two RecyclerViews and the custom buy button. unbind nulls the
 * target and every field, and it must be called only once.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. Its null state is what makes a repeated unbind throw.
   */
  private VipActivity target;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id throws with the quoted field name. Typed lookups fail
    // immediately if, for example, btnBuy is not a TouchScaleTextView.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.layoutStatus = Utils.findRequiredView(source, R.id.layoutStatus, "field 'layoutStatus'");
    target.tvVipStatus = Utils.findRequiredViewAsType(source, R.id.tvVipStatus, "field 'tvVipStatus'", TextView.class);
    target.tvVipDesc = Utils.findRequiredViewAsType(source, R.id.tvVipDesc, "field 'tvVipDesc'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", TextView.class);
    target.vipItemList = Utils.findRequiredViewAsType(source, R.id.vipItemList, "field 'vipItemList'", RecyclerView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btnBuy, "field 'btnBuy'", TouchScaleTextView.class);
    target.layoutInland = Utils.findRequiredView(source, R.id.layoutInland, "field 'layoutInland'");
    target.btnAlipay = Utils.findRequiredViewAsType(source, R.id.btnAlipay, "field 'btnAlipay'", TextView.class);
    target.btnWechatPay = Utils.findRequiredViewAsType(source, R.id.btnWechatPay, "field 'btnWechatPay'", TextView.class);
    target.vipIPrivilegeList = Utils.findRequiredViewAsType(source, R.id.vipIPrivilegeList, "field 'vipIPrivilegeList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // Calling unbind a second time throws instead of being ignored, so callers must track that
    // they unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field, including both lists, lets the activity release the view hierarchy it
    // had bound.
    target.ivBack = null;
    target.layoutStatus = null;
    target.tvVipStatus = null;
    target.tvVipDesc = null;
    target.btnAction = null;
    target.vipItemList = null;
    target.btnBuy = null;
    target.layoutInland = null;
    target.btnAlipay = null;
    target.btnWechatPay = null;
    target.vipIPrivilegeList = null;
  }
}
