/*
 * Wires VipDialog's ten view fields to the views with matching ids under a source view, and clears
 * them again on unbind, following ButterKnife's Unbinder contract.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.IndicatorView;
import com.prirara.taper.ui.view.JViewPager;

public class VipDialog_ViewBinding implements Unbinder {
  private VipDialog target;

  @UiThread
  public VipDialog_ViewBinding(VipDialog target, View source) {
    // The target is kept only so that unbind can clear it later.
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.icClose = Utils.findRequiredViewAsType(source, R.id.icClose, "field 'icClose'", ImageView.class);
    // Custom view types are checked too, so a plain ViewPager at this id would fail the cast.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", JViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", IndicatorView.class);
    // Fields declared as plain View use findRequiredView, which checks that the view exists but
    // not its type.
    target.arc = Utils.findRequiredView(source, R.id.arc, "field 'arc'");
    target.vipList = Utils.findRequiredViewAsType(source, R.id.vipList, "field 'vipList'", RecyclerView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btnBuy, "field 'btnBuy'", TextView.class);
    target.layoutInland = Utils.findRequiredView(source, R.id.layoutInland, "field 'layoutInland'");
    target.btnAlipay = Utils.findRequiredViewAsType(source, R.id.btnAlipay, "field 'btnAlipay'", TextView.class);
    target.btnWechatPay = Utils.findRequiredViewAsType(source, R.id.btnWechatPay, "field 'btnWechatPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDialog target = this.target;
    // A repeated unbind throws; the null target marks the binding as already spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled, so the dialog drops its view references.
    target.tvTitle = null;
    target.icClose = null;
    target.pager = null;
    target.indicator = null;
    target.arc = null;
    target.vipList = null;
    target.btnBuy = null;
    target.layoutInland = null;
    target.btnAlipay = null;
    target.btnWechatPay = null;
  }
}
