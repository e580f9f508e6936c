/*
 * Connects TopicDetailActivity's nine view fields to views found by id in the given source, and
 * clears them all again on unbind. Each lookup fails with an error naming the field if the view is
 * missing or, where a class is given, of another type.
 */
package com.prirara.taper.ui.activity.social;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  private TopicDetailActivity target;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
    this.target = target;

    // contentView is a plain View, so only its presence is checked, not its class.
    target.contentView = Utils.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", TouchScaleImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", TouchScaleImageView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", TouchScaleImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.icPost = Utils.findRequiredViewAsType(source, R.id.icPost, "field 'icPost'", TouchScaleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailActivity target = this.target;
    // Unbinding twice throws, because target is cleared after the first call; afterwards every
    // bound field of the activity is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.ivMore = null;
    target.ivLike = null;
    target.titleBar = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.icPost = null;
  }
}
