/*
 * Binds the recent-play row's LinearLayout into a UserInfoAdapter.RecentPlay holder when
 * ButterKnife.bind runs on it, and nulls that field on unbind; a second unbind throws because
 * target is cleared first.
 */
package com.prirara.taper.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class UserInfoAdapter$RecentPlay_ViewBinding implements Unbinder {
    private UserInfoAdapter.RecentPlay target;

    @UiThread
    public UserInfoAdapter$RecentPlay_ViewBinding(UserInfoAdapter.RecentPlay target, View source) {
        this.target = target;

        // Throws if the layout has no container view or it is not a LinearLayout; the holder adds
        // game cards to it right after binding.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoAdapter.RecentPlay target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
