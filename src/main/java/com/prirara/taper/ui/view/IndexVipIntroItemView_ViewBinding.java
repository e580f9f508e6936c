/*
 * Binds the VIP intro row's icon and description views by id, and releases them on unbind.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class IndexVipIntroItemView_ViewBinding implements Unbinder {
    private IndexVipIntroItemView target;

    @UiThread
    public IndexVipIntroItemView_ViewBinding(IndexVipIntroItemView target) {
        // The row itself is used as the root for the view lookups.
        this(target, target);
    }

    @UiThread
    public IndexVipIntroItemView_ViewBinding(IndexVipIntroItemView target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing from the inflated layout or the view has a
        // different class.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexVipIntroItemView target = this.target;
        // A second unbind throws, because the target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.tvDesc = null;
    }
}
