/*
 * Finds the sheet, back button, title and page container of a CommentListDialog in its layout and
 * assigns them to its fields, then nulls them on unbind. commentLayout is bound as a plain View,
 * so its layout element may be of any view type. Each other lookup throws if the id is missing or
 * the view type does not match.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;

public class CommentListDialog_ViewBinding implements Unbinder {
  private CommentListDialog target;

  @UiThread
  public CommentListDialog_ViewBinding(CommentListDialog target, View source) {
    this.target = target;

    target.commentLayout = Utils.findRequiredView(source, R.id.commentLayout, "field 'commentLayout'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", TouchScaleImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListDialog target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentLayout = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.container = null;
  }
}
