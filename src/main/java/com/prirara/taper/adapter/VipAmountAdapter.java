/*
 * Shows purchasable VIP options as fixed-width cells with single selection. selectedPosition
 * starts at 0, so the first option counts as chosen until another is tapped. A tap records that
 * row's position and rebinds every row, which moves the selected state to the tapped cell.
 * getSelectedGoods returns the item at the recorded position.
 */
package com.prirara.taper.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseAdapter;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.bean.Goods;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.VipItemView;

public class VipAmountAdapter extends BaseAdapter<Goods> {
    private int itemWidth;
    private int selectedPosition;

    public VipAmountAdapter(BaseActivity activity, int itemWidth) {
        super(activity);
        this.itemWidth = itemWidth;
    }

    public Goods getSelectedGoods(){
        return getItem(selectedPosition);
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipHolder(inflate(R.layout.item_vip));
    }

    class VipHolder extends BaseHolder {
        VipItemView vipView;

        public VipHolder(@NonNull View itemView) {
            super(itemView);
            vipView = (VipItemView) itemView;
            // Width comes from the constructor argument; height wraps the content.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(int position) {
            itemView.setSelected(selectedPosition == position);
            itemView.setOnClickListener(view -> {
                // Uses the position captured at this bind; the full rebind that follows refreshes
                // every row's captured position.
                selectedPosition = position;
                notifyDataSetChanged();
            });
            vipView.setVip(getItem(position));
        }
    }
}
