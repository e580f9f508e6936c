/*
 * Binds a PostCommentDialog's avatar image, comment field and send button to views in its layout
 * by id, failing if one is absent or of the wrong type. unbind clears the dialog reference before
 * nulling the fields, so calling it twice throws IllegalStateException.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class PostCommentDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null state is what the guard in unbind checks.
   */
  private PostCommentDialog target;

  @UiThread
  public PostCommentDialog_ViewBinding(PostCommentDialog target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCommentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.etComment = null;
    target.btnSend = null;
  }
}
