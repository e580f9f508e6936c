/*
 * Binds the six extra views of the video card by id, on top of the base card's bindings, and
 * clears them again on unbind.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.R;

public class IndexGameCardView_VideoPause_ViewBinding extends IndexGameCardView_ViewBinding {
  private IndexGameCardView_VideoPause target;

  @UiThread
  public IndexGameCardView_VideoPause_ViewBinding(IndexGameCardView_VideoPause target) {
    // The single-argument form uses the card itself as the root to search for views.
    this(target, target);
  }

  @UiThread
  public IndexGameCardView_VideoPause_ViewBinding(IndexGameCardView_VideoPause target,
      View source) {
    // The base binding runs first, so the shared card fields are set before these. Each lookup
    // throws if the id is missing or the view has the wrong type.
    super(target, source);

    this.target = target;

    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.ivCollect, "field 'ivCollect'", LottieAnimationView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", LottieAnimationView.class);
    target.ivShare = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare'");
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.itemMenu = Utils.findRequiredView(source, R.id.itemMenu, "field 'itemMenu'");
    target.ivZoomOut = Utils.findRequiredViewAsType(source, R.id.ivZoomOut, "field 'ivZoomOut'", ImageView.class);
  }

  @Override
  public void unbind() {
    IndexGameCardView_VideoPause target = this.target;
    // Unbinding works only once, because the target is cleared first and a second call throws. The
    // subclass fields are nulled before super.unbind clears the base fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCollect = null;
    target.ivLike = null;
    target.ivShare = null;
    target.ivPlay = null;
    target.itemMenu = null;
    target.ivZoomOut = null;

    super.unbind();
  }
}
