/*
 * A touch-scaling row that inflates the VIP intro item layout into itself, binds its icon and
 * description, and then shows one VipIntro.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.bean.VipIntro;
import com.prirara.taper.ui.view.scale.TouchScaleLinearLayout;

public class IndexVipIntroItemView extends TouchScaleLinearLayout {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tvDesc)
    TextView tvDesc;

    public IndexVipIntroItemView(@NonNull Context context) {
        super(context);
        // The layout is attached to this view before binding, so the bound ids are found among the
        // inflated children.
        View.inflate(context, R.layout.item_vip_intro_index, this);
        ButterKnife.bind(this);
    }

    private VipIntro mVip;

    /**
     * The icon is set from the intro's resource id and the text from its description, and the
     * intro is kept in mVip.
     */
    public void setVipIntro(VipIntro vipIntro) {
        this.mVip = vipIntro;
        img.setImageResource(vipIntro.getIconRes());
        tvDesc.setText(vipIntro.getDesc());
    }

}
