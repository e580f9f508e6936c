/*
 * Binds ChooseGameTypeActivity's back icon, tag group and done button from the layout, and clears
 * them on unbind. Each lookup checks the view's type. A second unbind throws because target is
 * already null.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.TagGroup;

public class ChooseGameTypeActivity_ViewBinding implements Unbinder {
    private ChooseGameTypeActivity target;

    @UiThread
    public ChooseGameTypeActivity_ViewBinding(ChooseGameTypeActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        // tagGroup must be the app's own TagGroup type in the layout, or the typed lookup fails.
        target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tagGroup, "field 'tagGroup'", TagGroup.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseGameTypeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // These three fields mirror the three assignments in the constructor and must be kept in
        // step with them.
        target.ivBack = null;
        target.tagGroup = null;
        target.btnDone = null;
    }
}
