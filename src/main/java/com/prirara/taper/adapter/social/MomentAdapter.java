/*
 * Shows a plain list of moments, with no header. Each row is drawn by a MomentHolder. That
 * holder's listener edits the adapter's own item list and refreshes the whole list when a moment
 * is deleted, a refresh is requested or a user is blocked.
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
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.DisplayUtils;

import java.util.Iterator;

public class MomentAdapter extends BaseStatusAdapter<Moment> {

    private boolean isEnglish;
    private int itemWidth;

    public MomentAdapter(BaseActivity activity) {
        super(activity);
        // The English flag is true only when the language string resource equals "en".
        isEnglish = activity.getString(R.string.language).equals("en");
        // Screen width minus 60 dp. For example, if dpToPx(60) gives 180 on a 1080-pixel screen,
        // rows get 900 pixels.
        itemWidth = activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(60.0F);

    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new MomentItemHolder(inflate(R.layout.item_moment));
    }

    class MomentItemHolder extends BaseHolder {

        private MomentHolder momentHolder;

        public MomentItemHolder(@NonNull View itemView) {
            super(itemView);
            momentHolder = new MomentHolder(activity, itemView, itemWidth, isEnglish);
        }

        @Override
        public void bind(int position) {
            Moment moment = getItem(position);
            momentHolder.bindMoment(moment);
            // A new listener is set on each bind, so the callbacks always refer to the moment now
            // in this row.
            momentHolder.setListener(new MomentHolder.MomentListener() {
                @Override
                public void onMomentDeleted() {
                    // Deletes this moment from the shared list, then redraws everything.
                    getItems().remove(moment);
                    notifyDataSetChanged();
                }

                @Override
                public void onRefresh() {
                    notifyDataSetChanged();
                }

                @Override
                public void onUserBlocked(User user) {
                    // Drops every moment written by the blocked user, matched by id, through the
                    // iterator so removal inside the loop is allowed. Moments without a user stay.
                    for (Iterator<Moment> mi = getItems().iterator();
                         mi.hasNext(); ) {
                        User u = mi.next().getUser();
                        if (u != null && u.getId() == user.getId())
                            mi.remove();
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
