/*
 * Wires the four views of an IndexRankAdapter.ViewHolder from an inflated row and later releases
 * them. The constructor stores each view found by id in the holder's fields. unbind clears them
 * and the target reference, so it can succeed only once per binding.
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

public class IndexRankAdapter$ViewHolder_ViewBinding implements Unbinder {
    private IndexRankAdapter.ViewHolder target;

    @UiThread
    public IndexRankAdapter$ViewHolder_ViewBinding(IndexRankAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so item_rank_list
        // must provide all four.
        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexRankAdapter.ViewHolder target = this.target;
        // A repeated unbind throws here because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNo = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvScore = null;
    }
}
