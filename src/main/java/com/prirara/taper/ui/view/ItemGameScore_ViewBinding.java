/*
 * Binds the score card's background, image frame, banner image, text layout, digit row and two
 * labels by id, and nulls them on unbind.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class ItemGameScore_ViewBinding implements Unbinder {
  private ItemGameScore target;

  @UiThread
  public ItemGameScore_ViewBinding(ItemGameScore target) {
    // The card itself is the root searched for the bound ids.
    this(target, target);
  }

  @UiThread
  public ItemGameScore_ViewBinding(ItemGameScore target, View source) {
    this.target = target;

    // The lookups enforce the custom types, so ivBg must be a RadiusImageView and itemImg a
    // RadiusFrameLayout in the layout.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", RadiusImageView.class);
    target.itemImg = Utils.findRequiredViewAsType(source, R.id.itemImg, "field 'itemImg'", RadiusFrameLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    target.layoutText = Utils.findRequiredViewAsType(source, R.id.layoutText, "field 'layoutText'", ViewGroup.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", LinearLayout.class);
    target.tvMyScore = Utils.findRequiredViewAsType(source, R.id.tvMyScore, "field 'tvMyScore'", TextView.class);
    target.tvChallenge = Utils.findRequiredViewAsType(source, R.id.tvChallenge, "field 'tvChallenge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemGameScore target = this.target;
    // A second unbind throws, because the target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.itemImg = null;
    target.ivImg = null;
    target.layoutText = null;
    target.score = null;
    target.tvMyScore = null;
    target.tvChallenge = null;
  }
}
