/*
 * Binds SearchTopicFragment's create-topic text, its container, the recommendation list and its
 * container from the inflated layout, and sets all four fields back to null on unbind, which may
 * run only once per binding.
 */
package com.prirara.taper.ui.fragment.Social;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;

public class SearchTopicFragment_ViewBinding implements Unbinder {
    private SearchTopicFragment target;

    @UiThread
    public SearchTopicFragment_ViewBinding(SearchTopicFragment target, View source) {
        this.target = target;

        // Each lookup requires a view with this id and the stated type in source; the quoted field
        // name is used in the failure message.
        target.tvNewTopic = Utils.findRequiredViewAsType(source, R.id.tvNewTopic, "field 'tvNewTopic'", TouchScaleTextView.class);
        target.layoutPost = Utils.findRequiredViewAsType(source, R.id.layoutPost, "field 'layoutPost'", LinearLayout.class);
        target.listRecommend = Utils.findRequiredViewAsType(source, R.id.listRecommend, "field 'listRecommend'", RecyclerView.class);
        target.layoutRecommend = Utils.findRequiredViewAsType(source, R.id.layoutRecommend, "field 'layoutRecommend'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchTopicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind hit the exception above.
        this.target = null;

        target.tvNewTopic = null;
        target.layoutPost = null;
        target.listRecommend = null;
        target.layoutRecommend = null;
    }
}
