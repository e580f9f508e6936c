/*
 * A vertical RecyclerView that asks its listener for more data once the bottom-most visible child
 * is within four items of the adapter's end. Requests are gated by loadMore, set through
 * setLoadMore, and by isLoading, which is set after each request and cleared by stopLoading or
 * setLoadMore. It also adds up vertical scroll so scrollToTop can return to the start.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener mListener;
    private boolean isLoading;
    private Adapter mAdapter;
    private boolean loadMore;
    private int scrollY;

    public LoadMoreRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for views inflated from XML, so an instance built with new in
        // code never gets this listener.
        addOnScrollListener(mScrollListener);
    }

    private final OnScrollListener mScrollListener = new OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The sum is updated before the guards so it stays correct while loading or disabled.
            scrollY += dy;

            if (isLoading) return;
            if (!loadMore) return;
            if (mAdapter == null) return;
            // Probes one pixel inside the bottom-right corner to find the lowest visible child; it
            // returns null when that point falls on padding or a gap.
            View view = recyclerView.findChildViewUnder(recyclerView.getWidth() - 1, recyclerView.getHeight() - 1);
            if (view == null) return;
            int position = getChildAdapterPosition(view);
            // Example: with 20 items, position 16 gives 20-16=4 and triggers a request, while
            // position 15 gives 5 and does not.
            if (mAdapter.getItemCount() - position <= 4) {
                if (mListener != null) {
                    mListener.onLoadMore();
                    // isLoading is set only when a listener exists, so without one the check runs
                    // again on every scroll.
                    isLoading = true;
                }
            }
        }
    };

    public void scrollToTop() {
        // Past 5000 px it jumps straight to the top and resets the sum; otherwise it
        // smooth-scrolls back by -scrollY over 200 ms, and onScrolled counts the sum back down.
        if (Math.abs(scrollY) > 5000) {
            scrollToPosition(0);
            scrollY = 0;
            return;
        }
        smoothScrollBy(0, -scrollY, new LinearInterpolator(), 200);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Kept so the scroll check can read getItemCount.
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setLoadMore(boolean loadMore) {
        // Changing the flag also clears isLoading, so a request left pending does not block the
        // next one.
        this.loadMore = loadMore;
        stopLoading();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mListener) {
        this.mListener = mListener;
    }

    public void stopLoading() {
        isLoading = false;
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
