/*
 * Wires a HotFragment's list, refresh layout and post icon from an inflated view into the
 * fragment's fields, and clears those fields again on unbind.
 */
package com.prirara.taper.ui.fragment.Social;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HotFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value afterwards marks the bindings as already cleared.
     */
    private HotFragment target;

    @UiThread
    public HotFragment_ViewBinding(HotFragment target, View source) {
        this.target = target;

        // Each lookup requires a view with this id and type to exist in source, and the quoted
        // field name appears in the error when it does not.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.icPost = Utils.findRequiredViewAsType(source, R.id.icPost, "field 'icPost'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotFragment target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.icPost = null;
    }
}
