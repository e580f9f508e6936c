/*
 * Wires a MyTopicDialog's two view fields to views in its inflated layout and clears them again.
 * The constructor looks each one up by id in the source view and casts it, failing if the view is
 * absent or of another type; unbind drops the dialog reference first, so a second unbind throws.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyTopicDialog_ViewBinding implements Unbinder {
  private MyTopicDialog target;

  @UiThread
  public MyTopicDialog_ViewBinding(MyTopicDialog target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTopicDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
