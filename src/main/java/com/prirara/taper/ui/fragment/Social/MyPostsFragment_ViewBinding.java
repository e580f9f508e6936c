/*
 * Binds MyPostsFragment's recyclerView and refreshLayout from the inflated layout and sets them
 * back to null on unbind, which may run only once per binding.
 */
package com.prirara.taper.ui.fragment.Social;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyPostsFragment_ViewBinding implements Unbinder {
    private MyPostsFragment target;

    @UiThread
    public MyPostsFragment_ViewBinding(MyPostsFragment target, View source) {
        this.target = target;

        // Both lookups require a view with this id and type; the quoted field name is used in the
        // failure message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPostsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind hit the exception above.
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
