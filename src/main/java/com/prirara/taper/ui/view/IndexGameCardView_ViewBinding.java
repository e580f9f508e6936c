/*
 * Binds the base game card's fields to views found by id under a source view, and nulls them on
 * unbind. The views include the item root, info layout, images, texts, video container and mute
 * icon. Subclass bindings call this constructor first and this unbind last.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class IndexGameCardView_ViewBinding implements Unbinder {
    private IndexGameCardView target;

    @UiThread
    public IndexGameCardView_ViewBinding(IndexGameCardView target) {
        // Passing the card as both target and source searches the card's own view tree.
        this(target, target);
    }

    @UiThread
    public IndexGameCardView_ViewBinding(IndexGameCardView target, View source) {
        this.target = target;

        // findRequiredView throws an IllegalStateException that names the quoted field when the id
        // is absent. The AsType variant also checks the view's class.
        target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
        target.layoutInfo = Utils.findRequiredView(source, R.id.layoutInfo, "field 'layoutInfo'");
        target.ivRankTag = Utils.findRequiredViewAsType(source, R.id.ivRankTag, "field 'ivRankTag'", ImageView.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
        target.ivMod = Utils.findRequiredViewAsType(source, R.id.ivMod, "field 'ivMod'", ImageView.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
        target.blur = Utils.findRequiredViewAsType(source, R.id.blur, "field 'blur'", ImageView.class);
        // The card's playback code relies on this FrameLayout: its child count tells whether a
        // player is attached.
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", FrameLayout.class);
        target.icMute = Utils.findRequiredViewAsType(source, R.id.icMute, "field 'icMute'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexGameCardView target = this.target;
        // The target is nulled before the fields, so a repeated unbind fails fast instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item = null;
        target.layoutInfo = null;
        target.ivRankTag = null;
        target.ivImg = null;
        target.tvName = null;
        target.tvDesc = null;
        target.tvLikeCount = null;
        target.ivMod = null;
        target.ivVip = null;
        target.blur = null;
        target.videoContainer = null;
        target.icMute = null;
    }
}
