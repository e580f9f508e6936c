/*
 * Wires the views of a FeedbackActivity layout into the activity's fields and clears them again.
 * The constructor finds each view by id inside the given source view and assigns it straight into
 * the target's matching field, casting where the field has a specific type. unbind later nulls
 * those same fields and drops the target reference. Build one instance per bound layout on the UI
 * thread, then call unbind at most once.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.DragSortRecyclerView;
import com.prirara.taper.ui.view.TagGroup;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;

public class FeedbackActivity_ViewBinding implements Unbinder {

    private FeedbackActivity target;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent from source, and the typed variant also
        // throws if the view is of another class; the quoted string names the field in that error.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", TouchScaleImageView.class);
        target.ivPost = Utils.findRequiredViewAsType(source, R.id.ivPost, "field 'ivPost'", TouchScaleImageView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", DragSortRecyclerView.class);
        target.tvSortTip = Utils.findRequiredViewAsType(source, R.id.tvSortTip, "field 'tvSortTip'", TextView.class);
        // Fields filled by the untyped lookup stay plain View, so only the presence of the id is
        // checked, not its class.
        target.btnAnonymous = Utils.findRequiredView(source, R.id.btnAnonymous, "field 'btnAnonymous'");
        target.cbAnonymous = Utils.findRequiredViewAsType(source, R.id.cbAnonymous, "field 'cbAnonymous'", CheckBox.class);
        target.btnLocation = Utils.findRequiredView(source, R.id.btnLocation, "field 'btnLocation'");
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
        target.btnTopic = Utils.findRequiredView(source, R.id.btnTopic, "field 'btnTopic'");
        target.topicGroup = Utils.findRequiredViewAsType(source, R.id.topicGroup, "field 'topicGroup'", TagGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a second unbind call fails at the null
        // check above instead of running again.
        this.target = null;

        target.ivClose = null;
        target.ivPost = null;
        target.etContent = null;
        target.recyclerView = null;
        target.tvSortTip = null;
        target.btnAnonymous = null;
        target.cbAnonymous = null;
        target.btnLocation = null;
        target.tvLocation = null;
        target.btnTopic = null;
        target.topicGroup = null;
    }
}
