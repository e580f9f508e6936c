package com.prirara.taper.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * Paging of a list result: the page given, the last page and the count of all items; the items
 * themselves are under "data" in each subclass.
 */
public class BaseResult {
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("last_page")
    private int totalPage;
    @SerializedName("total")
    private int totalCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean hasMore() {
        return currentPage < totalPage;
    }
}
