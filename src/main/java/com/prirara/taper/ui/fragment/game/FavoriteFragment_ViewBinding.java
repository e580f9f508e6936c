/*
 * Binds FavoriteFragment's refresh layout, drag-enabled list and remove marker by id, and nulls
 * them again in unbind. The first two are type-checked; tagRemove is looked up as a plain View. A
 * repeated unbind throws.
 */
package com.prirara.taper.ui.fragment.game;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.DragRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  @UiThread
  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", DragRecyclerView.class);
    target.tagRemove = Utils.findRequiredView(source, R.id.tagRemove, "field 'tagRemove'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the null check.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.tagRemove = null;
  }
}
