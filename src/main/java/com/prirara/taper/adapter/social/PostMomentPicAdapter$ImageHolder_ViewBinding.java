/*
 * Connects the ImageHolder's thumbnail and remove-button fields to the ivImg and ivRemove views of
 * a picture cell; unbind clears both fields and the stored holder.
 */
package com.prirara.taper.adapter.social;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class PostMomentPicAdapter$ImageHolder_ViewBinding implements Unbinder {
   private PostMomentPicAdapter.ImageHolder target;

   @UiThread
   public PostMomentPicAdapter$ImageHolder_ViewBinding(PostMomentPicAdapter.ImageHolder target, View source) {
      this.target = target;
      target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
      // Each lookup throws with the quoted field name if the id is absent from the layout or its
      // view is of another class.
      target.ivRemove = Utils.findRequiredViewAsType(source, R.id.ivRemove, "field 'ivRemove'", ImageView.class);
   }

   @CallSuper
   @Override
   public void unbind() {
      PostMomentPicAdapter.ImageHolder target = this.target;
      // A repeated unbind throws IllegalStateException, because the first call already set target
      // to null.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.ivImg = null;
         target.ivRemove = null;
      }
   }
}
