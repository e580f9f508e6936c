/*
 * Wires the four views of a ScoreRankAdapter.Holder from an inflated row and later releases them.
 * The constructor stores each id-matched view in the holder. unbind nulls those fields and the
 * target, so it may run only once per binding.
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

public class ScoreRankAdapter$Holder_ViewBinding implements Unbinder {
    private ScoreRankAdapter.Holder target;

    @UiThread
    public ScoreRankAdapter$Holder_ViewBinding(ScoreRankAdapter.Holder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not the stated class, so the row
        // layout must contain all four.
        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScoreRankAdapter.Holder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNo = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvScore = null;
    }
}
