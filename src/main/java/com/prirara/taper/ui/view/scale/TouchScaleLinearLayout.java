/*
 * Runs the TouchScale shrink animation each time the layout's pressed state is set, so the row and
 * its children shrink together.
 */
package com.prirara.taper.ui.view.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * LinearLayout that shrinks a little while pressed (see TouchScale).
 */
public class TouchScaleLinearLayout extends LinearLayout {

    public TouchScaleLinearLayout(Context context) {
        super(context);
    }

    public TouchScaleLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchScaleLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
