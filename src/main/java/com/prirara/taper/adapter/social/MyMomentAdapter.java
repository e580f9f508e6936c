/*
 * Lists moments in MINE display mode, reusing MomentHolder for each row's layout and actions. The
 * constructor works out the language flag and the content width once, and every holder shares
 * them. Each bind gives the MomentHolder the moment and a listener that removes the moment from
 * the list on deletion and redraws on refresh.
 */
package com.prirara.taper.adapter.social;

import android.view.View;

import androidx.annotation.NonNull;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.holder.MomentHolder;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.User;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.ui.BaseActivity;

public class MyMomentAdapter extends BaseStatusAdapter<Moment> {
    private boolean isEnglish;
    private int contentWidth;

    public MyMomentAdapter(BaseActivity activity) {
        super(activity);
        // True only when the string resource "language" is exactly "en".
        isEnglish = activity.getString(R.string.language).equals("en");
        // Screen width in pixels minus dpToPx(50), passed to every MomentHolder as its content
        // width.
        contentWidth = activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(50.0F);
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new MomentViewHolder(inflate(R.layout.item_moment));
    }

    class MomentViewHolder extends BaseHolder {
        private MomentHolder momentHolder;

        public MomentViewHolder(@NonNull View itemView) {
            super(itemView);
            momentHolder = new MomentHolder(activity, itemView, contentWidth, isEnglish);
            // MINE mode is set once per holder and is not changed on rebinding.
            momentHolder.setDisplayMode(MomentHolder.DisplayMode.MINE);
        }

        @Override
        public void bind(int position) {
            // The moment is captured so the delete callback removes that object from getItems by
            // reference, not by position.
            Moment moment = getItem(position);
            momentHolder.bindMoment(getItem(position));
            momentHolder.setListener(new MomentHolder.MomentListener() {
                @Override
                public void onMomentDeleted() {
                    getItems().remove(moment);
                    notifyDataSetChanged();
                }

                @Override
                public void onRefresh() {
                    notifyDataSetChanged();
                }

                // Blocking a user needs no change here, so the callback is left empty.
                @Override
                public void onUserBlocked(User user) {
                }
            });
        }
    }
}
