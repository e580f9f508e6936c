/*
 * Lists coin bills, one row per Bill, showing its title, its time and a signed coin amount.
 */
package com.prirara.taper.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.bean.Bill;
import com.prirara.taper.ui.BaseActivity;

public class WalletAdapter extends BaseStatusAdapter<Bill> {

    @Override
    public BaseHolder createHolder(int viewType) {
        return new BillHolder(inflate(R.layout.item_bill));
    }

    public WalletAdapter(BaseActivity activity) {
        super(activity);
    }

    /**
     * One coin bill: what it was for, when, and the signed coin change.
     */
    class BillHolder extends BaseHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvAmount;

        BillHolder(@NonNull View itemView) {
            super(itemView);
            // Makes the row span the list width and wrap its content height, whatever params the
            // inflated layout carried.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvAmount = itemView.findViewById(R.id.tvAmount);
        }

        @Override
        public void bind(int position) {
            Bill bill = getItem(position);
            tvTitle.setText(bill.getTitle());
            tvTime.setText(bill.getTime());
            // Only positive amounts get a prefix. For example, 30 shows "+30", -15 shows "-15"
            // (the minus sign comes from the number itself), and 0 shows "0" with no sign.
            tvAmount.setText((bill.getCoins() > 0 ? "+" : "") + bill.getCoins());
        }
    }
}
