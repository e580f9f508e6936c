/*
 * Paints a white rectangle as a drawable. Its bounds span the full display width, from the given
 * top offset down to the activity's recycler view height. Alpha and color filters are ignored, and
 * opacity is reported as unknown.
 */
package com.prirara.taper.ui.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class RankDividerDrawable extends Drawable {

    final RankListActivity activity;
    private Drawable divider = new ColorDrawable(Color.WHITE);
    final int top;

    RankDividerDrawable(RankListActivity activity, int top) {
        this.activity = activity;
        this.top = top;
        // The bounds are set once here, so the height is whatever the recycler view reports at
        // construction; later resizes are not followed.
        divider.setBounds(0, top, this.activity.getResources().getDisplayMetrics().widthPixels,
                this.activity.recyclerView.getHeight());
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        divider.draw(canvas);
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
