/*
 * Shows a mixed list of country codes and letter headers, choosing the row layout by whether the
 * item is a letter. Binding and clicks both find their item by position through the base adapter's
 * getItem. Clicks go to the listener from setOnItemClickListener and are split into code and
 * letter callbacks.
 */
package com.prirara.taper.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseAdapter;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.bean.CountryCode;
import com.prirara.taper.ui.BaseActivity;

/**
 * Country codes with letter header rows; every row carries its letter as the view tag, which the
 * screen reads to label the group at the top.
 */
public class CountryCodeAdapter extends BaseAdapter<CountryCode> {
    /**
     * Letter rows use type 1 and country rows the default 0. onCreateViewHolder picks the layout
     * from that type.
     */
    private static final int TYPE_LETTER = 1;
    private CountryCodeListener listener;

    public CountryCodeAdapter(BaseActivity activity) {
        super(activity);
    }

    public interface CountryCodeListener {
        void onCodeClick(CountryCode countryCode);

        void onLetterClick();
    }

    public void setOnItemClickListener(CountryCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isLetter() ? TYPE_LETTER : 0;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts share CodeHolder; for a letter row, bind writes only tvName.
        return new CodeHolder(inflate(viewType == TYPE_LETTER ? R.layout.item_country_letter : R.layout.item_country_code));
    }

    @Override
    protected void dispatchClick(View v, int position) {
        // With no listener set, clicks are dropped.
        if (listener == null) {
            return;
        }
        CountryCode item = getItem(position);
        if (item.isLetter()) {
            listener.onLetterClick();
        } else {
            listener.onCodeClick(item);
        }
    }

    class CodeHolder extends BaseHolder {
        TextView tvName;
        TextView tvCode;

        CodeHolder(@NonNull View itemView) {
            super(itemView);
            // Full-width, wrap-height params are set on every inflated row, so each row spans the
            // list width.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            tvName = itemView.findViewById(R.id.tvName);
            tvCode = itemView.findViewById(R.id.tvCode);
        }

        @Override
        public void bind(int position) {
            CountryCode item = getItem(position);
            // Country rows and letter rows both get the tag, so any visible row tells which letter
            // group it is in.
            itemView.setTag(item.getLetter());
            if (item.isLetter()) {
                tvName.setText(item.getLetter());
            } else {
                tvName.setText(item.getName());
                // For example, code "86" shows as "+86".
                tvCode.setText("+" + item.getCode());
            }
        }
    }
}
