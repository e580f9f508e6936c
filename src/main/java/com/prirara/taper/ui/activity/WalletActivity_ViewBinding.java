/*
 * Fills WalletActivity's bound view fields by finding each id in the source view, failing at once
 * if a required view is missing or has the wrong type. unbind then nulls the same fields and
 * releases the target. The constructor must run before the activity uses any bound field. unbind
 * works only once, because the target reference is cleared on the first call.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    // Each lookup names its field so that a missing or mistyped view produces an error that says
    // which binding failed.
    target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.ivBill = Utils.findRequiredView(source, R.id.ivBill, "field 'ivBill'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.layoutTop = Utils.findRequiredView(source, R.id.layoutTop, "field 'layoutTop'");
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.ivWithdraw = Utils.findRequiredView(source, R.id.ivWithdraw, "field 'ivWithdraw'");
    target.btnWithdraw = Utils.findRequiredView(source, R.id.btnWithdraw, "field 'btnWithdraw'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind finds target already null and throws, instead of silently clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivBill = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layoutTop = null;
    target.tvBalance = null;
    target.ivWithdraw = null;
    target.btnWithdraw = null;
  }
}
