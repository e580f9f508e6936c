/*
 * Renders one purchasable Goods entry as a touch-scaling card. After inflation, ButterKnife binds
 * the child views and their text sizes are set in pixels. setVip fills the texts from a Goods
 * item, and selection toggles the tag overlay. setVip needs inflation to have finished, since the
 * bound fields stay null until onFinishInflate runs.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.bean.Goods;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.ui.view.scale.TouchScaleFrameLayout;

public class VipItemView extends TouchScaleFrameLayout {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.vipTag)
    FrameLayout vipTag;
    @BindView(R.id.tvTag)
    TextView tvTag;

    public VipItemView(@NonNull Context context) {
        super(context);
    }

    public VipItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Each size comes from DisplayUtils.getScreenPercent with a design size and 375.0F.
        // COMPLEX_UNIT_PX applies the result as raw pixels rather than sp, so the system font
        // scale is not added on top.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getScreenPercent(24, 375.0F));
        tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getScreenPercent(14, 375.0F));
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getScreenPercent(18, 375.0F));
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getScreenPercent(14, 375.0F));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // INVISIBLE rather than GONE keeps the tag's space in the layout, so the card does not
        // shift when selection changes.
        vipTag.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    public void setVip(Goods vip) {
        tvTag.setText(vip.isSubscribe() ? "VIP" : "GAME");
        // Subscription items show their own title; other items show the day count followed by the
        // days string, so getDays() 30 gives "30" plus that string.
        String title = vip.isSubscribe() ? vip.getTitle() : vip.getDays() + getResources()
            .getString(R.string.days);
        tvTitle.setText(Html.fromHtml(title));
        tvPrice.setText(Html.fromHtml(vip.getAmount()));
        // With an empty or null extra, the description keeps whatever text it already had.
        if (!TextUtils.isEmpty(vip.getExtra())) {
            tvDesc.setText(Html.fromHtml(vip.getExtra()));
        }
        tvMonth.setText(getResources().getString(
            vip.isSubscribe() ? R.string.months : R.string.subscribe));
    }
}
