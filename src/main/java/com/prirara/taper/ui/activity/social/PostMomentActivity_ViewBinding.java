/*
 * Connects the post page's ten views to its fields by id from the given root view, and nulls them
 * all on unbind. Typed views are cast as they are found, while the location and topic buttons are
 * kept as plain views.
 */
package com.prirara.taper.ui.activity.social;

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

public class PostMomentActivity_ViewBinding implements Unbinder {

    private PostMomentActivity target;

    @UiThread
    public PostMomentActivity_ViewBinding(PostMomentActivity target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the field when the id is not in the layout or,
        // for typed lookups, when the view has another class.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", TouchScaleImageView.class);
        target.ivPost = Utils.findRequiredViewAsType(source, R.id.ivPost, "field 'ivPost'", TouchScaleImageView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", DragSortRecyclerView.class);
        target.tvSortTip = Utils.findRequiredViewAsType(source, R.id.tvSortTip, "field 'tvSortTip'", TextView.class);
        target.cbAnonymous = Utils.findRequiredViewAsType(source, R.id.cbAnonymous, "field 'cbAnonymous'", CheckBox.class);
        // findRequiredView does no cast, which matches the plain View type of btnLocation, so any
        // view class in the layout fits.
        target.btnLocation = Utils.findRequiredView(source, R.id.btnLocation, "field 'btnLocation'");
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
        target.btnTopic = Utils.findRequiredView(source, R.id.btnTopic, "field 'btnTopic'");
        target.topicGroup = Utils.findRequiredViewAsType(source, R.id.topicGroup, "field 'topicGroup'", TagGroup.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PostMomentActivity target = this.target;
        // Unbinding twice throws, because the first call clears target before nulling the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // After unbind every bound field is null, so any later use of a view through the activity
        // would fail with a null dereference.
        target.ivClose = null;
        target.ivPost = null;
        target.etContent = null;
        target.recyclerView = null;
        target.tvSortTip = null;
        target.cbAnonymous = null;
        target.btnLocation = null;
        target.tvLocation = null;
        target.btnTopic = null;
        target.topicGroup = null;
    }
}
