/*
 * A ListView that adds a TextView footer and watches its own scrolling so it can ask for the next
 * page. onScroll records whether the end of the list is on screen. When scrolling settles there,
 * onScrollStateChanged calls the listener once and sets isLoading. The caller then reports back
 * through stopLoading, setError or setNoMore, and noMore blocks any further requests.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.taper.util.DisplayUtils;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private TextView loadingView;
    private boolean isLoading;
    private boolean isInLast;
    private boolean noMore;

    private OnLoadMoreListener mListener;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    /**
     * Removes the footer entirely; later setNoMore or setError calls still change its text and
     * visibility while it is detached.
     */
    public void disableLoadMore() {
        noMore = true;
        isLoading = false;
        removeFooterView(loadingView);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 10 and visibleItemCount 8 give 10+8+1=19, which is at least a
        // totalItemCount of 19 (the footer included), so the +1 also counts a list one row short
        // of the end.
        isInLast = firstVisibleItem + visibleItemCount + 1 >= totalItemCount ;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acting only when scrolling goes idle means one fling sends at most one request.
        if (scrollState == SCROLL_STATE_IDLE && isInLast) {
            if (isLoading) {
                return;
            }
            if (noMore) {
                return;
            }

            if (mListener != null) {
                // The footer is set to "Loading..." and shown after the callback returns, so
                // anything the listener does to it during onLoadMore is replaced.
                isLoading = true;
                mListener.onLoadMore();
                loadingView.setText("Loading...");
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setError(String error) {
        // Clearing isLoading lets the next idle scroll at the bottom try again, and the footer
        // keeps showing the error text.
        isLoading = false;
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setText(error);
    }

    public void setNoMore() {
        setNoMore(true);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mListener = listener;
    }

    public void stopLoading() {
        isLoading = false;
        loadingView.setVisibility(View.GONE);
        loadingView.setText("Loaded");
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setNoMore(false) turns requests back on, but the footer stays visible with "Loaded".
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setText(noMore ? "Wow,All content are loaded~" : "Loaded");
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingView = new TextView(context);
        loadingView.setText("Loading...");
        loadingView.setTextColor(0xff999999);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setPadding(0, DisplayUtils.dpToPx(15f), 0, DisplayUtils.dpToPx(15f));
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks so the footer is not handled as a list item
            }
        });
        setCacheColorHint(0x00000000);
        addFooterView(loadingView);
        // A ListView holds a single scroll listener, so calling setOnScrollListener elsewhere
        // replaces this one and stops load-more.
        setOnScrollListener(this);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
