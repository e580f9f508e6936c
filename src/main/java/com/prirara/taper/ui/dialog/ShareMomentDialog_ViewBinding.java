/*
 * Binds ShareMomentDialog's view fields to the views with matching ids under a source view,
 * following ButterKnife's Unbinder contract. The constructor fills every field, and unbind sets
 * them all back to null so the dialog no longer holds its views.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class ShareMomentDialog_ViewBinding implements Unbinder {
  private ShareMomentDialog target;

  @UiThread
  public ShareMomentDialog_ViewBinding(ShareMomentDialog target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not found under source, and the quoted field name is
    // used in that error message.
    target.layoutContent = Utils.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");
    // The AsType variants also cast to the given class, and fail if the view found is of another
    // type.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.topBg = Utils.findRequiredView(source, R.id.topBg, "field 'topBg'");
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layoutTop, "field 'layoutTop'", FrameLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.layoutText = Utils.findRequiredView(source, R.id.layoutText, "field 'layoutText'");
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.ivQrCode, "field 'ivQrCode'", ImageView.class);
    target.itemSave = Utils.findRequiredView(source, R.id.itemSave, "field 'itemSave'");
    target.itemShare = Utils.findRequiredView(source, R.id.itemShare, "field 'itemShare'");
    target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMomentDialog target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the binding itself keeps no
    // link to the dialog.
    this.target = null;

    target.layoutContent = null;
    target.ivLogo = null;
    target.topBg = null;
    target.layoutTop = null;
    target.ivImage = null;
    target.layoutText = null;
    target.tvContent = null;
    target.tvNickname = null;
    target.ivQrCode = null;
    target.itemSave = null;
    target.itemShare = null;
    target.ivBack = null;
  }
}
