/*
 * Butter Knife view binding for RankListActivity. The constructor finds each bound id in the
 * source view and writes it into the activity field. It fails with the quoted field name when an
 * id is missing or has the wrong type. unbind sets the same fields back to null and can succeed
 * only once.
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
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.ui.view.LoadingStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RankListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null marks the bindings as already cleared.
   */
  private RankListActivity target;

  @UiThread
  public RankListActivity_ViewBinding(RankListActivity target, View source) {
    this.target = target;

    // rootView, btnPlay and itemMyScore are declared as plain View and use findRequiredView. The
    // other fields are also cast to their declared types.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.loadingState = Utils.findRequiredViewAsType(source, R.id.loadingState, "field 'loadingState'", LoadingStateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The recyclerView field binds to the layout id list, so the field name and the id differ
    // here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.btnPlay = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay'");
    target.itemMyScore = Utils.findRequiredView(source, R.id.itemMyScore, "field 'itemMyScore'");
    target.ivHolder = Utils.findRequiredViewAsType(source, R.id.ivHolder, "field 'ivHolder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call hit the check above and throw.
    this.target = null;

    // Each field assigned in the constructor is reset here, so when a binding is added or removed,
    // both lists must change together.
    target.rootView = null;
    target.ivBack = null;
    target.loadingState = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tvNo = null;
    target.ivAvatar = null;
    target.tvScore = null;
    target.btnPlay = null;
    target.itemMyScore = null;
    target.ivHolder = null;
  }
}
