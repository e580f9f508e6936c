/*
 * Base holder whose bind receives the row's position from this package's adapters.
 */
package com.prirara.taper.adapter.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(int pos);
}
