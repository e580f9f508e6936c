/*
 * Lays out VIP benefit tiles as equal squares, each showing the icon resource and description of
 * one VipIntro item.
 */
package com.prirara.taper.adapter;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseAdapter;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.bean.VipIntro;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.DisplayUtils;

public class VipIntroAdapter extends BaseAdapter<VipIntro> {
    private int itemSize;

    public VipIntroAdapter(BaseActivity activity) {
        super(activity);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Three tiles share the screen width less 20dp, and integer division drops any remainder;
        // if the screen is 1080 px and dpToPx(20) gives 60, each tile is (1080 - 60) / 3 = 340 px.
        itemSize = (dm.widthPixels - DisplayUtils.dpToPx(20)) / 3;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(R.layout.item_vip_intro));
    }

    class ViewHolder extends BaseHolder {
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvText)
        TextView tvText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Width and height use the same size, so every tile is square whatever size the layout
            // file's root declares.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        }

        @Override
        public void bind(int position) {
            VipIntro intro = getItem(position);
            ivImage.setImageResource(intro.getIconRes());
            tvText.setText(intro.getDesc());
        }
    }
}
