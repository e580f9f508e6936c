/*
 * Looks up the three header views in the given root by resource id and stores them on the holder,
 * then clears them again on unbind. findRequiredViewAsType throws at construction time if a view
 * is missing or has another type, so a layout mismatch shows up as soon as the header is created
 * rather than when it is first bound.
 */
package com.prirara.taper.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;

public class TopicDetailAdapter$HeaderHolder_ViewBinding implements Unbinder {
    private TopicDetailAdapter.HeaderHolder target;

    @UiThread
    public TopicDetailAdapter$HeaderHolder_ViewBinding(TopicDetailAdapter.HeaderHolder target, View source) {
        this.target = target;

        target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", TouchScaleImageView.class);
        target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tvTopic, "field 'tvTopic'", TextView.class);
        target.tvMomentCount = Utils.findRequiredViewAsType(source, R.id.tvMomentCount, "field 'tvMomentCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicDetailAdapter.HeaderHolder target = this.target;
        // The first unbind nulls target, so a second call on the same binding throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLike = null;
        target.tvTopic = null;
        target.tvMomentCount = null;
    }
}
