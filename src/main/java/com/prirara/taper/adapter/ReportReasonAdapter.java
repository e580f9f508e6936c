/*
 * Lists report reasons as single-choice text rows. Tapping a row marks it selected, redraws the
 * list so only that row shows as selected, and passes the reason string to an optional listener.
 */
package com.prirara.taper.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseAdapter;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.ui.BaseActivity;

public class ReportReasonAdapter extends BaseAdapter<String> {
    public ReportReasonAdapter(BaseActivity activity) {
        super(activity);
    }


    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(R.layout.item_report_reason));
    }

    class ViewHolder extends BaseHolder {
        @BindView(R.id.tvText) TextView tvText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            final String item = getItem(position);
            tvText.setText(item);
            // Only the row whose position equals selectedPosition is selected, and that state
            // drives the row's look.
            tvText.setSelected(selectedPosition == position);
            tvText.setOnClickListener((v) -> {
                selectedPosition = position;
                // A full refresh rebinds every row, which clears the selected state on the row
                // chosen before.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onReasonSelected(item);
                }
            });
        }
    }

    /**
     * -1 means nothing is chosen yet, so no row starts out selected.
     */
    private int selectedPosition = -1;
    private OnReasonSelectedListener listener;

    public interface OnReasonSelectedListener {
        void onReasonSelected(String reason);
    }

    public void setOnItemClickListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }
}
