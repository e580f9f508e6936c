/*
 * ButterKnife binding for IndexRankHelper: the constructor, run by ButterKnife.bind, looks up each
 * view by id under source and writes it into the helper's package-visible fields, and unbind
 * clears them again. Every lookup uses the required variants, which throw an exception naming the
 * field if an id is missing or, for typed lookups, if the view has a different class. Fields bound
 * without a type stay plain View.
 */
package com.prirara.taper.helper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class IndexRankHelper_ViewBinding implements Unbinder {
    /**
     * Holds the helper until unbind; null afterwards marks the binding as cleared.
     */
    private IndexRankHelper target;

    @UiThread
    public IndexRankHelper_ViewBinding(IndexRankHelper target, View source) {
        this.target = target;

        // The helper's constructor reads the pager's adapter right after this binding runs, so
        // pager must resolve here.
        target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.pagerContainer, "field 'pagerContainer'", FrameLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", JViewPager.class);
        target.layoutRankTop = Utils.findRequiredView(source, R.id.layoutRankTop, "field 'layoutRankTop'");
        target.rankContainer = Utils.findRequiredView(source, R.id.rankContainer, "field 'rankContainer'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
        target.ivAvatar1 = Utils.findRequiredViewAsType(source, R.id.ivAvatar1, "field 'ivAvatar1'", ImageView.class);
        target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'tvName1'", TextView.class);
        target.tvScore1 = Utils.findRequiredViewAsType(source, R.id.tvScore1, "field 'tvScore1'", TextView.class);
        target.ivAvatar2 = Utils.findRequiredViewAsType(source, R.id.ivAvatar2, "field 'ivAvatar2'", ImageView.class);
        target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'tvName2'", TextView.class);
        target.tvScore2 = Utils.findRequiredViewAsType(source, R.id.tvScore2, "field 'tvScore2'", TextView.class);
        target.ivAvatar3 = Utils.findRequiredViewAsType(source, R.id.ivAvatar3, "field 'ivAvatar3'", ImageView.class);
        target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tvName3, "field 'tvName3'", TextView.class);
        target.tvScore3 = Utils.findRequiredViewAsType(source, R.id.tvScore3, "field 'tvScore3'", TextView.class);
        target.myRank = Utils.findRequiredView(source, R.id.myRank, "field 'myRank'");
        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexRankHelper target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, helper methods that touch these views fail with NullPointerException, so
        // unbind must come only once the helper is no longer used.
        target.pagerContainer = null;
        target.pager = null;
        target.layoutRankTop = null;
        target.rankContainer = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.ivAvatar1 = null;
        target.tvName1 = null;
        target.tvScore1 = null;
        target.ivAvatar2 = null;
        target.tvName2 = null;
        target.tvScore2 = null;
        target.ivAvatar3 = null;
        target.tvName3 = null;
        target.tvScore3 = null;
        target.myRank = null;
        target.tvNo = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.tvScore = null;
    }
}
