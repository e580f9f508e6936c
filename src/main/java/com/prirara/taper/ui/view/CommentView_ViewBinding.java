/*
 * Fills CommentView's four view fields by resource id from a source view, and unbind nulls them
 * again. The one-argument constructor uses the view itself as the source. Utils.findRequiredView
 * fails when a required id is absent.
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

public class CommentView_ViewBinding implements Unbinder {
  private CommentView target;

  @UiThread
  public CommentView_ViewBinding(CommentView target) {
    this(target, target);
  }

  @UiThread
  public CommentView_ViewBinding(CommentView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.layoutEdit = Utils.findRequiredView(source, R.id.layoutEdit, "field 'layoutEdit'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so each binding can be released only once.
    this.target = null;

    target.recyclerView = null;
    target.layoutEdit = null;
    target.ivAvatar = null;
    target.etComment = null;
  }
}
