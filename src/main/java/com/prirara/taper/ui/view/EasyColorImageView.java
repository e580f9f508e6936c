/*
 * Image view whose current drawable can be recoloured with one call.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.prirara.taper.util.DrawableUtils;

public class EasyColorImageView extends AppCompatImageView {

    public EasyColorImageView(@NonNull Context context) {
        super(context);
    }

    public EasyColorImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyColorImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tints the drawable already set, through DrawableUtils; without a drawable the call does
     * nothing.
     */
    public void setColor(int color) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        DrawableUtils.setTint(drawable, color);
    }
}
