/*
 * Runs the TouchScale shrink animation each time the image view's pressed state is set, giving the
 * image a press feedback.
 */
package com.prirara.taper.ui.view.scale;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.Nullable;

/**
 * AppCompatImageView that shrinks a little while pressed (see TouchScale).
 */
public class TouchScaleImageView extends AppCompatImageView {

    public TouchScaleImageView(Context context) {
        super(context);
    }

    public TouchScaleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // super runs first so the pressed state and any pressed drawable update. TouchScale then
        // animates to 0.92 while pressed and back to 1 on release, over 100 ms.
        TouchScale.onPressed(this, pressed);
    }
}
