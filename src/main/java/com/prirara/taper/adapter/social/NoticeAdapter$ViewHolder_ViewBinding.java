/*
 * Wires the view fields of NoticeAdapter.ViewHolder to the views of one notice row and clears them
 * again. The constructor looks up each id under source and assigns it to the matching holder
 * field. unbind nulls every field and the stored target, so it can run only once per binding.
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

public class NoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
   private NoticeAdapter.ViewHolder target;

   @UiThread
   public NoticeAdapter$ViewHolder_ViewBinding(NoticeAdapter.ViewHolder target, View source) {
      this.target = target;
      // findRequiredViewAsType throws an exception that names the quoted field when the id is
      // missing from the row layout or its view has a different class, so the layout and the
      // holder's field types must agree.
      target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", TouchScaleImageView.class);
      target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
      target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
      target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", FrameLayout.class);
      target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
      target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
      target.tvReply = Utils.findRequiredViewAsType(source, R.id.tvReply, "field 'tvReply'", TextView.class);
      target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
   }

   @CallSuper
   @Override
   public void unbind() {
      NoticeAdapter.ViewHolder target = this.target;
      // A second unbind finds target already null and throws, rather than silently doing nothing.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Dropping the holder reference first is what makes any later unbind call take the
         // throwing branch above.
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
}
