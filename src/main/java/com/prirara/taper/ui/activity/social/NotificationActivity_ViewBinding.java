/*
 * Binds the notification activity's back button, tab group and pager from the given root view by
 * id, and releases them on unbind.
 */
package com.prirara.taper.ui.activity.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.JViewPager;

public class NotificationActivity_ViewBinding implements Unbinder {

    private NotificationActivity target;

    @UiThread
    public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
        this.target = target;
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.rgTab = Utils.findRequiredViewAsType(source, R.id.rgTab, "field 'rgTab'", RadioGroup.class);
        // Each lookup throws, naming the field, when the id is missing or the view has a different
        // type.
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", JViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NotificationActivity target = this.target;
        // Unbinding twice throws because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivBack = null;
        target.rgTab = null;
        target.pager = null;
    }
}
