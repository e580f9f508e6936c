/*
 * Inflates its row layout into itself and binds a VipIntro's icon, title and description to three
 * of its children; being a TouchScaleLinearLayout, it shrinks while pressed.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirara.taper.R;
import com.prirara.taper.bean.VipIntro;
import com.prirara.taper.ui.view.scale.TouchScaleLinearLayout;

/**
 * One VIP benefit card of the "mine" pager (icon, title, description); the twin of
 * IndexVipIntroItemView, created in code only.
 */
public class MineVipIntroItemView extends TouchScaleLinearLayout {
    private final ImageView img;
    private final TextView tvTitle;
    private final TextView tvDesc;

    public MineVipIntroItemView(@NonNull Context context) {
        super(context);
        // Inflating with this view as the root attaches the layout's views as its children, so the
        // findViewById calls below search them; each returns null if the layout lacks that id.
        View.inflate(context, R.layout.item_vip_intro_mine, this);
        img = findViewById(R.id.img);
        tvTitle = findViewById(R.id.tvTitle);
        tvDesc = findViewById(R.id.tvDesc);
    }

    /**
     * Can be called again to rebind the same view; vipIntro must not be null.
     */
    public void setVipIntro(VipIntro vipIntro) {
        img.setImageResource(vipIntro.getIconRes());
        tvTitle.setText(vipIntro.getTitle());
        tvDesc.setText(vipIntro.getDesc());
    }
}
