/*
 * Connects AboutUsActivity's annotated view fields to the views in its layout and clears them
 * again. The constructor looks up each id in the source view and assigns the result to the
 * matching field, checking the type wherever the field is narrower than View. unbind then nulls
 * every field and can succeed only once per binding.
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

public class AboutUsActivity_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind, which sets it to null so that a second unbind is
     * detected.
     */
    private AboutUsActivity target;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is not found under
        // source.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
        // itemVersion and itemScore are plain View fields, so these two lookups make no type
        // check.
        target.itemVersion = Utils.findRequiredView(source, R.id.itemVersion, "field 'itemVersion'");
        target.itemScore = Utils.findRequiredView(source, R.id.itemScore, "field 'itemScore'");
        target.tvService = Utils.findRequiredViewAsType(source, R.id.tvService, "field 'tvService'", TextView.class);
        target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tvPolicy, "field 'tvPolicy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutUsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set in the constructor is nulled here, so a field added to one list must
        // also be added to the other.
        target.ivBack = null;
        target.ivLogo = null;
        target.tvVersion = null;
        target.tvUpdate = null;
        target.tvScore = null;
        target.itemVersion = null;
        target.itemScore = null;
        target.tvService = null;
        target.tvPolicy = null;
    }
}
