/*
 * Wires a moment row's widgets into the holder's fields by resource id and clears them again on
 * unbind. The constructor runs with the row's inflated root and looks up each view inside it,
 * failing if an id is absent from the layout or the view has another type. Unbind may run once;
 * afterwards every bound holder field is null and a second call throws.
 */
package com.prirara.taper.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.ExpandTextView;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.ui.view.MomentPagerIndicator;
import com.prirara.taper.ui.view.TagGroup;

public class MomentHolder_ViewBinding implements Unbinder {
  private MomentHolder target;

  /**
   * Must be called on the UI thread; source is the root whose descendants are searched, and target
   * receives the references and is kept for unbind.
   */
  @UiThread
  public MomentHolder_ViewBinding(MomentHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts to the given class; the quoted text only
    // names the field in the exception thrown when the view is missing or of another type.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", ExpandTextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", JViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MomentPagerIndicator.class);
    target.layoutPager = Utils.findRequiredViewAsType(source, R.id.layoutPager, "field 'layoutPager'", FrameLayout.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tagGroup, "field 'tagGroup'", TagGroup.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tvLike, "field 'tvLike'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.ivMoreTop = Utils.findRequiredViewAsType(source, R.id.ivMoreTop, "field 'ivMoreTop'", ImageView.class);
    // The two game items are bound as plain View with no cast, so any widget type carrying that id
    // is accepted.
    target.itemGameScore = Utils.findRequiredView(source, R.id.itemGameScore, "field 'itemGameScore'");
    target.ivGameScore = Utils.findRequiredViewAsType(source, R.id.ivGameScore, "field 'ivGameScore'", ImageView.class);
    target.ivPk = Utils.findRequiredViewAsType(source, R.id.ivPk, "field 'ivPk'", ImageView.class);
    target.itemGame = Utils.findRequiredView(source, R.id.itemGame, "field 'itemGame'");
    target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.ivGameIcon, "field 'ivGameIcon'", ImageView.class);
    target.tvGameTitle = Utils.findRequiredViewAsType(source, R.id.tvGameTitle, "field 'tvGameTitle'", TextView.class);
    target.tvGameDesc = Utils.findRequiredViewAsType(source, R.id.tvGameDesc, "field 'tvGameDesc'", TextView.class);
    target.btnPlayGame = Utils.findRequiredViewAsType(source, R.id.btnPlayGame, "field 'btnPlayGame'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this version, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    MomentHolder target = this.target;
    // A null target means unbind already ran, so a repeated call is reported rather than silently
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes the check above trip on any later call, even if
    // nulling the fields were interrupted.
    this.target = null;

    // Every field set in the constructor is nulled here, so the holder no longer references the
    // row's views; code reading these fields after unbind gets null.
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvTime = null;
    target.btnFollow = null;
    target.tvContent = null;
    target.pager = null;
    target.indicator = null;
    target.layoutPager = null;
    target.tagGroup = null;
    target.tvLocation = null;
    target.ivShare = null;
    target.tvLike = null;
    target.tvComment = null;
    target.ivMore = null;
    target.ivMoreTop = null;
    target.itemGameScore = null;
    target.ivGameScore = null;
    target.ivPk = null;
    target.itemGame = null;
    target.ivGameIcon = null;
    target.tvGameTitle = null;
    target.tvGameDesc = null;
    target.btnPlayGame = null;
  }
}
