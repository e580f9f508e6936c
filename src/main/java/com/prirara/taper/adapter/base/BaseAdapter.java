/*
 * Base RecyclerView adapter that owns a list of items and sends item clicks and long clicks to
 * optional listeners, while subclasses create the holders. onBindViewHolder wires the listeners
 * first and then calls the holder's bind with the position, so subclasses only draw data. Clicks
 * go through a 200 ms debounce that all rows share.
 */
package com.prirara.taper.adapter.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.taper.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    public BaseActivity activity;
    protected List<T> items;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Epoch ms of the last accepted click. It is shared by every row, so one debounce window
     * covers the whole list.
     */
    private long lastClickTime;

    public BaseAdapter(BaseActivity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Null or empty input is ignored and triggers no refresh.
     */
    public void appendItems(List<T> items) {
        if(items==null||items.isEmpty())
            return;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as List.remove does.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    protected boolean dispatchLongClick(View v, int position) {
        return itemLongClickListener != null && itemLongClickListener.onItemLongClick(v, position);
    }

    /**
     * Rejected taps do not move the window. Taps at t, t+150 and t+250 ms give false, true, false,
     * since 250 ms have passed since t.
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

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Returns the live list, so changes made through it need a manual notify call.
     */
    public List<T> getItems(){
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * With a null parent, layout params from the XML root are dropped, so holders such as
     * GameHolder set their own.
     */
    protected View inflate(int layout) {
        return View.inflate(activity, layout, null);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // The listeners get the position captured at bind time.
        holder.itemView.setOnClickListener((v) -> {
            if (isFastClick())
                return;
            dispatchClick(v, position);
        });
        holder.itemView.setOnLongClickListener(v -> dispatchLongClick(v, position));
        holder.bind(position);
    }

    protected void dispatchClick(View v, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
    }
}
