/*
 * Shows FunTouchLog entries in a RecyclerView, colouring each message by its log level, followed
 * by one extra footer row. The footer reads the loadingMore flag set from outside. While it is
 * true, the footer shows a load-more prompt and a tap calls the OnLoadMoreListener; otherwise it
 * shows a no-more text and taps do nothing. The footer's position comes from dataCount, which
 * getItemCount refreshes, so getItemViewType depends on getItemCount having been called first.
 */
package com.prirara.taper.adapter;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseAdapter;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.bean.FunTouchLog;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.TimeFormatter;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;

public class LogAdapter extends BaseAdapter<FunTouchLog> {

    public LogAdapter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Number of log items as of the last getItemCount call, which is also the footer's position.
     */
    private int dataCount;

    @Override
    public int getItemCount() {
        dataCount = super.getItemCount();
        // The extra row is the footer, so an empty log still shows one row, the footer at position
        // 0.
        return dataCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == dataCount) {
            // View type 1 marks the footer; onCreateViewHolder builds a FooterHolder for it
            // instead of inflating item_log.
            return 1;
        }
        return super.getItemViewType(position);
    }

    private OnLoadMoreListener loadMoreListener;

    /**
     * Sets the load-more listener the footer calls.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    @NonNull
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new FooterHolder();
        }
        return new ViewHolder(inflate(R.layout.item_log));
    }

    /**
     * Read when the footer is bound and again at tap time, so a change shows in the footer text
     * only after the footer is rebound.
     */
    private boolean loadingMore;

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    class FooterHolder extends BaseHolder {
        TextView footerText;

        public FooterHolder() {
            // The footer is built in code as a full-width, centred text view rather than inflated
            // from a layout.
            super(new TouchScaleTextView(activity));
            footerText = (TextView) itemView;
            footerText.setTextSize(12);
            footerText.setTextColor(0xff999999);
            int padding = DisplayUtils.dpToPx(15.0F);
            footerText.setPadding(padding, padding, padding, padding);
            footerText.setGravity(Gravity.CENTER);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(int position) {
            footerText.setText(loadingMore ? "加载更多" : "没有更多了");
            ClickHelper clickHelper = ClickHelper.ofViews(new View[]{itemView});
            clickHelper.setInterval(200L);
            // The callback checks loadingMore when tapped, not when bound, so a tap after the flag
            // turns false does nothing.
            clickHelper.setClickCallback(v -> {
                if (loadingMore) {
                    loadMoreListener.onLoadMore();
                }
            });
        }
    }

    class ViewHolder extends BaseHolder {
        @BindView(R.id.tvTime) TextView tvTime;
        @BindView(R.id.tvTag) TextView tvTag;
        @BindView(R.id.tvLog) TextView tvLog;
        private final int defaultLogColor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Taken from the layout's own text colour before any level colour is applied, so the
            // default branch can restore it.
            defaultLogColor = tvLog.getCurrentTextColor();
        }

        @Override
        public void bind(int position) {
            FunTouchLog item = getItem(position);
            // The time column is the item's millisecond timestamp formatted by TimeFormatter.
            tvTime.setText(TimeFormatter.format(item.getMillis()));
            tvTag.setText(item.getTag());
            tvLog.setText(item.getLog());

            // Levels other than these four get the colour the layout gave the view, so a recycled
            // row does not keep the colour of its previous item.
            switch (item.getLevel()) {
                case Log.VERBOSE:
                    tvLog.setTextColor(0xff444444);
                    break;
                case Log.DEBUG:
                    tvLog.setTextColor(0xff0000ff);
                    break;
                case Log.INFO:
                    tvLog.setTextColor(0xff48e069);
                    break;
                case Log.ERROR:
                    tvLog.setTextColor(0xffff0000);
                    break;
                default:
                    tvLog.setTextColor(defaultLogColor);
                    break;
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
