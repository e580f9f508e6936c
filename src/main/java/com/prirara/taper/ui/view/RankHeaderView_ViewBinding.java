/*
 * ButterKnife binding for RankHeaderView. The constructor looks up each of the nine avatar, name
 * and score views by id in the source view and assigns them to the target's fields.
 * findRequiredViewAsType fails if an id is missing or has the wrong view type. unbind clears those
 * fields and the stored target, so it can succeed only once per binding.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class RankHeaderView_ViewBinding implements Unbinder {
  private RankHeaderView target;

  @UiThread
  public RankHeaderView_ViewBinding(RankHeaderView target) {
    // The one-argument form searches the target itself for the views. This matches
    // ButterKnife.bind(this) inside the view.
    this(target, target);
  }

  @UiThread
  public RankHeaderView_ViewBinding(RankHeaderView target, View source) {
    this.target = target;

    target.ivAvatar2 = Utils.findRequiredViewAsType(source, R.id.ivAvatar2, "field 'ivAvatar2'", ImageView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'tvName2'", TextView.class);
    target.tvScore2 = Utils.findRequiredViewAsType(source, R.id.tvScore2, "field 'tvScore2'", TextView.class);
    target.ivAvatar3 = Utils.findRequiredViewAsType(source, R.id.ivAvatar3, "field 'ivAvatar3'", ImageView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tvName3, "field 'tvName3'", TextView.class);
    target.tvScore3 = Utils.findRequiredViewAsType(source, R.id.tvScore3, "field 'tvScore3'", TextView.class);
    target.ivAvatar1 = Utils.findRequiredViewAsType(source, R.id.ivAvatar1, "field 'ivAvatar1'", ImageView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'tvName1'", TextView.class);
    target.tvScore1 = Utils.findRequiredViewAsType(source, R.id.tvScore1, "field 'tvScore1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankHeaderView target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar2 = null;
    target.tvName2 = null;
    target.tvScore2 = null;
    target.ivAvatar3 = null;
    target.tvName3 = null;
    target.tvScore3 = null;
    target.ivAvatar1 = null;
    target.tvName1 = null;
    target.tvScore1 = null;
  }
}
