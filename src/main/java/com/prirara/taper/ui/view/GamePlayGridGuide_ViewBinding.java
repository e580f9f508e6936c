/*
 * ButterKnife binder for GamePlayGridGuide. Construction finds the tip TextView under the given
 * root and stores it in the guide. unbind() drops it, and it may run only once.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class GamePlayGridGuide_ViewBinding implements Unbinder {
    private GamePlayGridGuide target;

    @UiThread
    public GamePlayGridGuide_ViewBinding(GamePlayGridGuide target) {
        // Uses the guide itself as the lookup root.
        this(target, target);
    }

    @UiThread
    public GamePlayGridGuide_ViewBinding(GamePlayGridGuide target, View source) {
        this.target = target;

        // Throws if no view with this id exists under source, or if it is not a TextView.
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GamePlayGridGuide target = this.target;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTips = null;
    }
}
