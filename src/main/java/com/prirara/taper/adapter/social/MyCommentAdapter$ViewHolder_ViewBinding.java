/*
 * Looks up the eight views of a comment row in an inflated item view, assigns them to the matching
 * fields of a MyCommentAdapter.ViewHolder, and clears them again on unbind. The constructor holds
 * the target until unbind nulls every field and drops that reference.
 */
package com.prirara.taper.adapter.social;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;

public class MyCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyCommentAdapter.ViewHolder target;

  @UiThread
  public MyCommentAdapter$ViewHolder_ViewBinding(MyCommentAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the field if the id is missing from source or the
    // view has a different type.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", TouchScaleImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", FrameLayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tvReply, "field 'tvReply'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentAdapter.ViewHolder target = this.target;
    // Because target is set to null below, a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvContent = null;
    target.ivImage = null;
    target.layoutContent = null;
    target.tvNickname = null;
    target.tvMsg = null;
    target.tvReply = null;
    target.tvTime = null;
  }
}
