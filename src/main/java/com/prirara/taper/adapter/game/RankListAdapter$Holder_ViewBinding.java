/*
 * Looks up the four row views (rank number, avatar, name, score) in the given root by resource id
 * and stores them on the holder. Any missing or mistyped view throws at construction. unbind
 * clears all four fields and may run only once.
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

public class RankListAdapter$Holder_ViewBinding implements Unbinder {
    private RankListAdapter.Holder target;

    @UiThread
    public RankListAdapter$Holder_ViewBinding(RankListAdapter.Holder target, View source) {
        this.target = target;

        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankListAdapter.Holder target = this.target;
        // The first unbind nulls target, so a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNo = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvScore = null;
    }
}
