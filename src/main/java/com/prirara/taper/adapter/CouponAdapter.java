package com.prirara.taper.adapter;

import android.view.View;

import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.bean.Coupon;
import com.prirara.taper.ui.BaseActivity;

/**
 * Coupon grid of the wallet. Coupon carries no fields, so a coupon row has nothing to show; the
 * screen sets no coupons, only the empty and error states.
 */
public class CouponAdapter extends BaseStatusAdapter<Coupon> {

    public CouponAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new BaseHolder(new View(activity)) {
            @Override
            public void bind(int pos) {
            }
        };
    }
}
