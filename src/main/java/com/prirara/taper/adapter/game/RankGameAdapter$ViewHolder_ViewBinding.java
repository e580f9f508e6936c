/*
 * Wires the five views of a RankGameAdapter.ViewHolder card from item_top and later releases them.
 * Each id is resolved in the source view and stored in the holder. unbind nulls the fields and the
 * target, so a second call throws.
 */
package com.prirara.taper.adapter.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class RankGameAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RankGameAdapter.ViewHolder target;

    @UiThread
    public RankGameAdapter$ViewHolder_ViewBinding(RankGameAdapter.ViewHolder target, View source) {
        this.target = target;

        // item and ivPlay are fetched as plain Views with only a presence check. The icon and text
        // views must also be of the stated class.
        target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        // A missing id makes the constructor throw, so item_top must contain all five ids.
        target.ivPlay = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RankGameAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item = null;
        target.ivIcon = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.ivPlay = null;
    }
}
