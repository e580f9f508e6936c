/*
 * Looks up the activity's three views by id in the given root view and assigns them to its fields,
 * then clears them again on unbind.
 */
package com.prirara.taper.ui.activity.social;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.ui.view.LoadingStateView;

public class MyTopicActivity_ViewBinding implements Unbinder {

    private MyTopicActivity target;

    @UiThread
    public MyTopicActivity_ViewBinding(MyTopicActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field when the id is absent from
        // the layout or the view has another type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.loadingState = Utils.findRequiredViewAsType(source, R.id.loadingState, "field 'loadingState'", LoadingStateView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyTopicActivity target = this.target;
        // A second unbind throws, because the first call clears target before the fields are
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivBack = null;
        target.loadingState = null;
        target.recyclerView = null;
    }
}
