/*
 * ButterKnife binder for GamePreviewGuide. It looks up the required tip TextView under a root
 * view, assigns it to the guide, and clears it again on unbind(), which may be called only once.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class GamePreviewGuide_ViewBinding implements Unbinder {
    private GamePreviewGuide target;

    @UiThread
    public GamePreviewGuide_ViewBinding(GamePreviewGuide target) {
        // The guide itself serves as the lookup root.
        this(target, target);
    }

    @UiThread
    public GamePreviewGuide_ViewBinding(GamePreviewGuide target, View source) {
        this.target = target;

        // Fails with an exception when the id is absent under source or names something other than
        // a TextView.
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GamePreviewGuide target = this.target;
        // A repeated unbind() throws rather than being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTips = null;
    }
}
