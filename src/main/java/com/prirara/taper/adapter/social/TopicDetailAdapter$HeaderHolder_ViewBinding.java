/*
 * Connects the TopicDetailAdapter header holder's like button, topic name and moment-count fields
 * to the ivLike, tvTopic and tvMomentCount views; unbind clears all three fields and the stored
 * holder.
 */
package com.prirara.taper.adapter.social;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;

public class TopicDetailAdapter$HeaderHolder_ViewBinding implements Unbinder {
   private TopicDetailAdapter.HeaderHolder target;

   @UiThread
   public TopicDetailAdapter$HeaderHolder_ViewBinding(TopicDetailAdapter.HeaderHolder target, View source) {
      this.target = target;
      // Each lookup throws with the field name if the header layout lacks the id or its view is
      // not of the requested class, so ivLike must be a TouchScaleImageView.
      target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", TouchScaleImageView.class);
      target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tvTopic, "field 'tvTopic'", TextView.class);
      target.tvMomentCount = Utils.findRequiredViewAsType(source, R.id.tvMomentCount, "field 'tvMomentCount'", TextView.class);
   }

   @CallSuper
   @Override
   public void unbind() {
      TopicDetailAdapter.HeaderHolder target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Nulling target before the fields makes any later unbind call throw.
         this.target = null;
         target.ivLike = null;
         target.tvTopic = null;
         target.tvMomentCount = null;
      }
   }
}
