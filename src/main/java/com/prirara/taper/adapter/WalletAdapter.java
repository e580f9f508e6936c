package com.prirara.taper.adapter;

import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.bean.Bill;

public class WalletAdapter extends BaseStatusAdapter<Bill> {

    @Override
    public BaseHolder createHolder(int viewType) {
        // Returns no holder, so this adapter can't show any rows as written.
        return null;
    }

    /**
     * Passes a null activity to the base adapter.
     */
    protected WalletAdapter() {
        super(null);
    }
}
