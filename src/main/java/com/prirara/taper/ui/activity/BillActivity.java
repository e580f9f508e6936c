/*
 * Lists the user's coin bill records page by page, with pull-to-refresh and load-more. loadData
 * restarts at page 1, and loadPage fetches one page, sets the adapter's status, and then replaces
 * or appends the items. The adapter is created in onStatusBarChanged and loadPage uses it without
 * a check, so that callback must run before any page is requested.
 */
package com.prirara.taper.ui.activity;

import android.view.View;

import com.prirara.taper.adapter.WalletAdapter;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.result.BillResult;
import com.prirara.taper.ui.BaseListActivity;

public class BillActivity extends BaseListActivity {
    private WalletAdapter adapter;
    /**
     * Last page requested. loadData resets it to 1 and each load-more pre-increments it, so the
     * first load-more asks for page 2.
     */
    private int page;

    @Override
    protected void initViews() {
        // Pull-to-refresh reloads from page 1.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadData());
        recyclerView.setOnLoadMoreListener(() -> loadPage(++page));
    }

    @Override
    protected void loadData() {
        page = 1;
        loadPage(page);
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        adapter = new WalletAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    private void loadPage(int page) {
        // Loading is shown before the request; every failure path below switches the status to
        // ERROR.
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);
        TaperApi.getInstance().fetchCoins(activity, page, new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String reason) {
                refreshLayout.finishRefresh();
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                refreshLayout.finishRefresh();
                if (response.isSuccess()) {
                    // EMPTY is set as soon as the response reports success, before parsing. A null
                    // parse then falls through to onFailure, which switches the status to ERROR.
                    adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                    BillResult result = response.parseAs(BillResult.class);
                    if (result == null) {
                        onFailure(response.getCode(), response.getMessage());
                        return;
                    }
                    // hasMore decides whether further load-more events may fire.
                    recyclerView.setLoadMore(result.hasMore());
                    // This compares the method parameter captured by the callback, not the field.
                    // A late page-1 result therefore still replaces the list even if a load-more
                    // has already moved the field on.
                    if (page == 1) {
                        adapter.setData(result.getList());
                    } else {
                        adapter.appendItems(result.getList());
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }
}
