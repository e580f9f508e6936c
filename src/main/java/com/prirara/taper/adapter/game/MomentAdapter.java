/*
 * Adapter for the challenge pager: each page is a new GameChallengeItem wrapped in a MomentHolder,
 * which reads its moment back through this adapter.
 */
package com.prirara.taper.adapter.game;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prirara.taper.adapter.base.BaseAdapter;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.GameChallengeItem;

/**
 * 嵌套在ChallengeHolder的ViewPager2上使用
 */
class MomentAdapter extends BaseAdapter<Moment> {

    MomentAdapter(GridIndexAdapter.ChallengeHolder holder, BaseActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored; all pages use the same item view.
        return new MomentHolder(this, new GameChallengeItem(activity));
    }
}
