/*
 * Callbacks for goods: one item's update with its previous status, a swap of the whole list, and
 * an action on one item.
 */
package com.prirara.taper.callback;

import com.prirara.taper.bean.Goods;

import java.util.List;

/**
 * 商品相关回调接口
 */
public interface GoodsListener {
    void onGoodsUpdate(Goods goods, String previousStatus);
    
    void onGoodsListChanged(List<Goods> previousList, List<Goods> newList);
    
    void onGoodsAction(Goods goods, String changeType);
}
