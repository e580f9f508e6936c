/*
 * Binds a ScoreRankDialog's seven view fields (close icon, refresh layout, list, the user's rank
 * and score texts, avatar and nickname) to views in its layout. The constructor finds each one by
 * id in the source view and casts it, failing if any is absent or of the wrong type. unbind checks
 * and drops the dialog reference first, so a repeated call throws IllegalStateException, then
 * nulls all seven fields.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ScoreRankDialog_ViewBinding implements Unbinder {
  private ScoreRankDialog target;

  @UiThread
  public ScoreRankDialog_ViewBinding(ScoreRankDialog target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreRankDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tvNo = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvScore = null;
  }
}
