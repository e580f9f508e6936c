package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class CommentReplyView_ViewBinding implements Unbinder {
   private CommentReplyView target;

   @UiThread
   public CommentReplyView_ViewBinding(CommentReplyView target) {
      this(target, target);
   }

   @UiThread
   public CommentReplyView_ViewBinding(CommentReplyView target, View source) {
      this.target = target;

      // The required-view lookups throw if an id is missing from source, naming the field in the
      // message.
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
      target.layoutEdit = Utils.findRequiredView(source, R.id.layoutEdit, "field 'layoutEdit'");
      target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
      target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      CommentReplyView target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.recyclerView = null;
      target.layoutEdit = null;
      target.ivAvatar = null;
      target.etComment = null;
   }
}
