/*
 * Connects PhotoViewerActivity's pager and indicator fields to the inflated layout, throwing if
 * either view is missing or has another type. unbind nulls both fields and forgets the target; a
 * second call throws IllegalStateException.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.JViewPager;

public class PhotoViewerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private PhotoViewerActivity target;

    @UiThread
    public PhotoViewerActivity_ViewBinding(PhotoViewerActivity target, View source) {
        this.target = target;
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", JViewPager.class);
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tvIndicator, "field 'tvIndicator'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoViewerActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.pager = null;
            target.tvIndicator = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
