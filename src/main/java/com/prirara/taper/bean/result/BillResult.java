package com.prirara.taper.bean.result;

import com.google.gson.annotations.SerializedName;

import com.prirara.taper.bean.Bill;

import java.util.List;

/**
 * A page of bills of the wallet.
 */
public class BillResult extends BaseResult {
    @SerializedName("data")
    private List<Bill> list;

    public List<Bill> getList() {
        return list;
    }
}
