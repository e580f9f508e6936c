/*
 * Backs a grid of selected pictures: the selected media fill square cells of itemSize pixels, and
 * while fewer than nine are chosen an extra add cell is appended at the end. getItemCount decides
 * whether that cell exists and stores the answer in hasAddButton. getItemViewType reads that flag
 * to mark the last position as type 1, and onCreateViewHolder maps type 1 to AddHolder and every
 * other type to ImageHolder. Count changes from setData and from removals are reported to the
 * OnPicChangeListener, and taps on the add cell are forwarded to it.
 */
package com.prirara.taper.adapter.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseAdapter;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.manager.ImagePicker;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.ui.BaseActivity;

import java.util.List;

public class PostMomentPicAdapter extends BaseAdapter<ImagePicker.SelectedMedia> {
    private static final String TAG = "PostMomentPicAdapter";

    /**
     * Side length in pixels of every cell, applied as both the width and the height of each row's
     * layout params.
     */
    private int itemSize;
    /**
     * Recomputed on each getItemCount call; getItemViewType calls getItemCount before reading it,
     * so the flag is current when it is read.
     */
    private boolean hasAddButton;
    private OnPicChangeListener picChangeListener;

    public PostMomentPicAdapter(BaseActivity activity, int itemSize) {
        super(activity);
        this.itemSize = itemSize;
    }

    @Override
    public int getItemCount() {
        // Example: 3 selected gives 3 < 9, so there are 4 cells with the add cell at position 3; 9
        // selected gives 9 cells and no add cell.
        int count = super.getItemCount();
        // 不足9张时末尾显示添加按钮
        if (count < 9) hasAddButton = true;
        else hasAddButton = false;
        return hasAddButton ? (count + 1) : count;
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = getItemCount();
        if (hasAddButton && (position == itemCount - 1))
            return 1;
        return super.getItemViewType(position);
    }

    @Override
    public void setData(List<ImagePicker.SelectedMedia> data) {
        super.setData(data);
        // super.getItemCount() reports the number of media, not the number of cells, so the add
        // cell is not counted.
        if (picChangeListener != null) picChangeListener.onCountChange(super.getItemCount());
    }

    public void setOnPicChangeListener(OnPicChangeListener listener) {
        this.picChangeListener = listener;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1)
            return new AddHolder(inflate(R.layout.item_add_pic));
        return new ImageHolder(inflate(R.layout.item_picture));
    }

    class ImageHolder extends BaseHolder {
        @BindView(R.id.ivImg)
        ImageView ivImg;
        @BindView(R.id.ivRemove)
        ImageView ivRemove;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemSize, itemSize);
            itemView.setLayoutParams(lp);
        }

        @Override
        public void bind(int position) {
            ImagePicker.SelectedMedia img = getItem(position);
            String path = img.getPath();
            ImageLoader.load(activity, TAG, path, ivImg);

            ClickHelper helper = ClickHelper.ofViews(ivRemove);
            helper.setInterval(500L);
            helper.setClickCallback(v -> {
                // position is the one captured when this row was bound; every row is rebound after
                // a removal, so no row keeps a stale one.
                removeItem(position);
                notifyDataSetChanged();
                // Reports the media count after the removal, for example 4 becoming 3, again
                // without the add cell.
                if (picChangeListener != null)
                    picChangeListener.onCountChange(getItems().size());
            });
        }
    }

    class AddHolder extends BaseHolder {
        public AddHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setTag("Choose");
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemSize, itemSize);
            itemView.setLayoutParams(lp);
        }

        @Override
        public void bind(int position) {
            ClickHelper helper = ClickHelper.ofViews(itemView);
            helper.setInterval(500L);
            // The add cell does nothing itself; what happens on a tap is left entirely to the
            // listener.
            helper.setClickCallback(v -> {
                if (picChangeListener != null)
                    picChangeListener.onAddClick();
            });
        }
    }

    /**
     * onAddClick fires on taps on the add cell; onCountChange receives the number of selected
     * media after setData or a removal.
     */
    public interface OnPicChangeListener {
        void onAddClick();

        void onCountChange(int count);
    }
}
