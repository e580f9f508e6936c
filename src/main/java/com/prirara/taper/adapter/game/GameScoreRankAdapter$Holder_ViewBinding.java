/*
 * Wires the four views of a GameScoreRankAdapter.Holder from an inflated row and later releases
 * them. The constructor looks up each view by id in the source view and stores it in the holder's
 * fields. unbind clears those fields and the stored target, so each binding can be undone only
 * once.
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

public class GameScoreRankAdapter$Holder_ViewBinding implements Unbinder {
    private GameScoreRankAdapter.Holder target;

    @UiThread
    public GameScoreRankAdapter$Holder_ViewBinding(GameScoreRankAdapter.Holder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not the given class,
        // so the row layout must contain all four ids.
        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameScoreRankAdapter.Holder target = this.target;
        // Once target is null, a second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNo = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.tvScore = null;
    }
}
