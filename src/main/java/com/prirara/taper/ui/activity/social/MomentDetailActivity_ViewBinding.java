/*
 * Binds MomentDetailActivity's back icon, moment view, comment container, avatar and comment box
 * by id from the source view, and nulls them on unbind. Every lookup is required, so a missing id
 * throws while binding; momentView is taken as a plain View with no type cast.
 */
package com.prirara.taper.ui.activity.social;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class MomentDetailActivity_ViewBinding implements Unbinder {

    private MomentDetailActivity target;

    @UiThread
    public MomentDetailActivity_ViewBinding(MomentDetailActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.momentView = Utils.findRequiredView(source, R.id.moment, "field 'momentView'");
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MomentDetailActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.momentView = null;
        target.container = null;
        target.ivAvatar = null;
        target.etComment = null;
    }
}
