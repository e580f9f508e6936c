/*
 * RecyclerView adapter base that shows an optional header row, then the data rows, then one last
 * row. That last row is a status view when the list is empty and otherwise the footer, if one is
 * set. getItemCount caches the empty flag and last index that getItemViewType and isLastPosition
 * read, so it must run before them. Data rows get their types from getItemType and their holders
 * from createHolder, and the status row shows whatever setStatus chose. Under a GridLayoutManager
 * the header, footer and status rows span the full width.
 */
package com.prirara.taper.adapter.base;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.LoadingStateView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStatusAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    /**
     * View types reserved for the special rows. Types returned by getItemType must not use these
     * values.
     */
    private static final int HOLDER_HEADER = 0xeeeeee;
    private static final int HOLDER_FOOTER = 0xaaaaaa;
    private static final int HOLDER_STATUS = 0xffffff;
    public BaseActivity activity;
    private List<T> items;
    private BaseAdapter.OnItemClickListener itemClickListener;
    private BaseAdapter.OnItemLongClickListener itemLongClickListener;
    private LoadingStateView.OnRetryListener retryListener;
    /**
     * Status row height; MATCH_PARENT matches the parent.
     */
    private int itemHeight = RecyclerView.LayoutParams.MATCH_PARENT;
    /**
     * Applied only when a status holder is created, so later changes reach only new status
     * holders.
     */
    private int backgroundColor = Color.WHITE;
    private Status status = Status.NONE;
    /**
     * Supplied by the caller and returned unchanged from onCreateViewHolder.
     */
    private BaseHolder headerHolder, footerHolder;
    /**
     * Cached by getItemCount; true when there are no data items.
     */
    private boolean empty;
    /**
     * Index of the final row, cached by getItemCount. It is never below 0, because an empty list
     * still has the status row.
     */
    private int lastPosition;
    private long lastClickTime;
    /**
     * Set by setItemHeight so that the next status holder bound rebuilds its layout params with
     * the new height.
     */
    private boolean layoutDirty;

    public BaseStatusAdapter(BaseActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    public enum Status {
        NONE, LOADING, EMPTY, ERROR
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        this.layoutDirty = true;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // With a header and no items: 0 + 1 header + 1 status = 2, and lastPosition is 1. With 3
        // items, no header and no footer the count stays 3 and lastPosition is 2.
        int count = items.size();
        empty = count == 0;
        if(headerHolder != null){
            count++;
        }
        // the last row is the status view when empty, otherwise the footer if set
        if (empty || footerHolder != null){
            count++;
        }
        lastPosition = count -1;
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0 && headerHolder != null){
            return HOLDER_HEADER;
        }if (empty && position == lastPosition){
            return HOLDER_STATUS;
        }if (!empty && footerHolder != null && position == lastPosition){
            return HOLDER_FOOTER;
        }
        // When a header sits at row 0, the data index is the position minus one.
        return getItemType(getItem(headerHolder == null ? position : position - 1), position);
    }

    /**
     * Span hook for data rows. It receives the earlier lookup's span size and the grid's total
     * span count.
     */
    protected int resolveSpanSize(int viewType, int position, int original, int maxSize) {
        return original;
    }

    public int getItemType(T item, int position){
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read when the adapter is attached, so a grid manager set on the
        // RecyclerView after the adapter gets no span handling from here.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The earlier lookup is kept and asked first, so data rows keep its sizes unless
            // resolveSpanSize changes them.
            GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
            int maxSpanCount = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize = oldLookup.getSpanSize(position);
                    int viewType = getItemViewType(position);
                    if (viewType == HOLDER_STATUS || viewType == HOLDER_FOOTER|| viewType == HOLDER_HEADER) {
                        return maxSpanCount;
                    }
                    return resolveSpanSize(viewType, position, spanSize, maxSpanCount);
                }
            });
        }
    }

    public void setData(List<T> dataList) {
        items.clear();
        if (dataList != null) {
            items.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Sends no notify, yet every row index shifts by one, so set it before the list is shown or
     * refresh afterwards.
     */
    public void setHeaderHolder(BaseHolder headerHolder) {
        this.headerHolder = headerHolder;
    }

    protected boolean isLastPosition(int position){
        return position == lastPosition;
    }

    public boolean isDataEmpty() {
        return items.isEmpty();
    }

    public void removeItem(int position) {
        items.remove(position);
        // position is a data index; one is added for the header to get the adapter position.
        notifyItemRemoved(headerHolder == null ? position : position + 1);
    }

    @NonNull
    @Override
    public final BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        switch (type){
            case HOLDER_HEADER:
                return headerHolder;
            case HOLDER_FOOTER:
                return footerHolder;
            case HOLDER_STATUS:
                return new StatusHolder();
                default:
        }
        return createHolder(type);
    }

    public void setFooterHolder(BaseHolder footerHolder) {
        this.footerHolder = footerHolder;
    }

    @NonNull
    public abstract BaseHolder createHolder(int type);


    /**
     * Removes the first equal element, then refreshes the whole list.
     */
    public void removeItem(T item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Full-width row holding a LoadingStateView whose state follows the adapter's status on each
     * bind.
     */
    class StatusHolder extends BaseHolder {
        LoadingStateView loadingView;

        public StatusHolder() {
            super(new LoadingStateView(activity));
            loadingView = (LoadingStateView) itemView;
            loadingView.setBackgroundColor(backgroundColor);
            // Height is taken from itemHeight at creation; MATCH_PARENT fills the RecyclerView.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight));
        }

        @Override
        public void bind(int pos) {
            // Clearing the flag means the params are rebuilt once per setItemHeight call, on the
            // first status holder bound after it.
            if (layoutDirty){
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight));
                layoutDirty = false;
            }
            // Set again on each bind, so the refresh from setOnRetryListener reaches an existing
            // status view.
            loadingView.setOnRetryListener(retryListener);
            switch (status) {
                case NONE:
                    loadingView.stopLoading();
                    break;
                case LOADING:
                    loadingView.setLoading();
                    break;
                case EMPTY:
                    loadingView.setEmpty(null);
                    break;
                case ERROR:
                    loadingView.setError(null);
                    break;
            }
        }
    }

    /**
     * Same 200 ms debounce as BaseAdapter: a click within 200 ms of the last accepted click is
     * dropped.
     */
    protected boolean isFastClick() {
        long current = System.currentTimeMillis();
        if (current - lastClickTime < 200) {
            return true;
        } else {
            lastClickTime = current;
            return false;
        }
    }

    public BaseHolder getFooterHolder() {
        return footerHolder;
    }

    public void setOnRetryListener(LoadingStateView.OnRetryListener retryListener) {
        this.retryListener = retryListener;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; edits through it need a manual notify call.
     */
    public List<T> getItems() {
        return items;
    }

    public void appendItems(List<T> items) {
        if (items == null || items.isEmpty())
            return;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    protected boolean dispatchLongClick(View v, int position) {
        return itemLongClickListener != null && itemLongClickListener.onItemLongClick(v, position);
    }

    protected View inflate(int layout) {
        return View.inflate(activity, layout, null);
    }

    /**
     * Null items are ignored.
     */
    public void addItem(T it) {
        if (it == null)
            return;
        items.add(it);
        notifyDataSetChanged();
    }
    /**
     * Only the status row depends on this value, but every row is refreshed.
     */
    public void setStatus(Status status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * pos is a data index from 0 to the current item count inclusive, as List.add requires.
     */
    public void insertItem(int pos, T item) {
        this.items.add(pos, item);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // Turns the adapter position into a data index. With a header, 3 items and a footer, the
        // rows bind as -1, 0, 1, 2, 3, so the header gets -1 and the footer gets the item count.
        if (headerHolder != null) position--;
        // The lambdas below need an effectively final copy because position is reassigned above.
        int boundPosition = position;
        holder.itemView.setOnClickListener((v) -> {
            if (isFastClick())
                return;
            dispatchClick(v, boundPosition);
        });
        holder.itemView.setOnLongClickListener(v -> dispatchLongClick(v, boundPosition));
        holder.bind(position);
    }

    protected void dispatchClick(View v, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
    }
}
