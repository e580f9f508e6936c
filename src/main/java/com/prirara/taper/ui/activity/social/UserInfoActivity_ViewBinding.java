/*
 * Binds each of the activity's view fields by looking up its id in the given root view;
 * ButterKnife's findRequiredView and findRequiredViewAsType throw when an id is missing or a view
 * has the wrong type. unbind nulls every field and the stored target so the views can be released.
 */
package com.prirara.taper.ui.activity.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value means the bindings were already cleared.
     */
    private UserInfoActivity target;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'",
                ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'",
                TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'",
                SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                LoadMoreRecyclerView.class);
        target.itemFollow = Utils.findRequiredView(source, R.id.itemFollow, "field 'itemFollow'");
        target.ivFollow = Utils.findRequiredView(source, R.id.ivFollow, "field 'ivFollow'");
        target.tvFollow = Utils.findRequiredView(source, R.id.tvFollow, "field 'tvFollow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so any later call fails the check above.
        this.target = null;

        target.titleBar = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.itemFollow = null;
        target.ivFollow = null;
        target.tvFollow = null;
    }
}
