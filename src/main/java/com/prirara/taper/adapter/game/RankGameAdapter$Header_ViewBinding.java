/*
 * Wires the seven header views of a RankGameAdapter.Header from item_top_header and later releases
 * them. The constructor resolves every id in the source view into the holder's fields. unbind
 * nulls each field and the target, so it works only once per binding.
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

public class RankGameAdapter$Header_ViewBinding implements Unbinder {
    private RankGameAdapter.Header target;

    @UiThread
    public RankGameAdapter$Header_ViewBinding(RankGameAdapter.Header target, View source) {
        this.target = target;

        // itemGame and ivPlay are fetched with findRequiredView and kept as plain Views, so only
        // their presence is checked. The other five must also match the requested widget class.
        target.itemGame = Utils.findRequiredView(source, R.id.itemGame, "field 'itemGame'");
        target.tvBigTitle = Utils.findRequiredViewAsType(source, R.id.tvBigTitle, "field 'tvBigTitle'", TextView.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        // Any missing id makes the constructor throw, so the header layout must define all seven.
        target.ivPlay = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RankGameAdapter.Header target = this.target;
        // Calling unbind twice throws here instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemGame = null;
        target.tvBigTitle = null;
        target.ivImg = null;
        target.ivIcon = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.ivPlay = null;
    }
}
