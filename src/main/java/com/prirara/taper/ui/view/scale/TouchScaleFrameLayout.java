/*
 * Runs the TouchScale shrink animation each time the layout's pressed state is set, so the whole
 * frame and its children shrink together.
 */
package com.prirara.taper.ui.view.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * FrameLayout that shrinks a little while pressed (see TouchScale).
 */
public class TouchScaleFrameLayout extends FrameLayout {

    public TouchScaleFrameLayout(Context context) {
        super(context);
    }

    public TouchScaleFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchScaleFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // super runs first so the pressed state and its drawables update. TouchScale then animates
        // to 0.92 while pressed and back to 1 on release, over 100 ms.
        TouchScale.onPressed(this, pressed);
    }
}
