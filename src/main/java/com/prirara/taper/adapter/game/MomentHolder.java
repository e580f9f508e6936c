/*
 * Holds one challenge page and, on bind, passes the activity and the moment at that position from
 * its adapter to the GameChallengeItem view.
 */
package com.prirara.taper.adapter.game;

import android.view.View;

import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.ui.view.GameChallengeItem;

/**
 * MomentAdapter的条目，嵌套在ChallengeHolder的ViewPager2上使用
 */
class MomentHolder extends BaseHolder {
    private final MomentAdapter adapter;

    public MomentHolder(MomentAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    public void bind(int position) {
        ((GameChallengeItem) itemView).setData(adapter.activity, adapter.getItem(position));
    }
}
