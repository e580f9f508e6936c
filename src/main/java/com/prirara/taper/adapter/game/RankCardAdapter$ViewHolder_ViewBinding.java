/*
 * Looks up the card's image and title views in the given root by resource id and stores them on
 * the holder, failing at once if either is missing or has the wrong type. unbind clears both
 * fields and may run only once.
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

public class RankCardAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RankCardAdapter.ViewHolder target;

    @UiThread
    public RankCardAdapter$ViewHolder_ViewBinding(RankCardAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankCardAdapter.ViewHolder target = this.target;
        // Throws on a second unbind, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.tvTitle = null;
    }
}
