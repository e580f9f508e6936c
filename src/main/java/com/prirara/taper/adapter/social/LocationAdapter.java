/*
 * Lists Location items as rows showing a city and an address. It can optionally add a header row
 * that uses the same layout, with a blue icon and the hide_location text. Each row puts its
 * Location in the item view's tag. The header puts null there, so whoever reads the tag can tell
 * the header from a real place.
 */
package com.prirara.taper.adapter.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.bean.Location;
import com.prirara.taper.ui.BaseActivity;

public class LocationAdapter extends BaseStatusAdapter<Location> {

    public LocationAdapter(BaseActivity activity, boolean hideLocationItem) {
        super(activity);
        // The header is added only when this flag is true.
        if (hideLocationItem) {
            HeaderHolder headerHolder = new HeaderHolder(inflate(R.layout.item_location));
            setHeaderHolder(headerHolder);
        }
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new ViewHolder(inflate(R.layout.item_location));
    }

    class ViewHolder extends BaseHolder {
        @BindView(R.id.tvCity)
        TextView tvCity;
        @BindView(R.id.tvAddress)
        TextView tvAddress;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            Location location = getItem(position);
            // The Location is kept in the row's tag so it can be read back from the item view.
            itemView.setTag(location);
            tvCity.setText(location.getCity());
            tvAddress.setText(location.getAddress());
        }
    }

    class HeaderHolder extends BaseHolder {

        @BindView(R.id.ivLocation)
        ImageView ivLocation;
        @BindView(R.id.tvCity)
        TextView tvCity;
        @BindView(R.id.tvAddress)
        TextView tvAddress;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Reuses the location row layout: the address line is hidden and the city label shows
            // the hide_location text in the theme blue colour.
            tvAddress.setVisibility(View.GONE);
            ivLocation.setImageResource(R.mipmap.ic_location_blue);
            tvCity.setText(R.string.hide_location);
            tvCity.setTextColor(activity.getResources().getColor(R.color.theme_blue));
        }

        @Override
        public void bind(int position) {
            // A null tag marks the header row, unlike data rows, which carry their Location.
            itemView.setTag(null);
        }
    }
}
