/*
 * Runs the TouchScale shrink animation each time the text view's pressed state is set, giving the
 * text a press feedback.
 */
package com.prirara.taper.ui.view.scale;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.Nullable;

/**
 * AppCompatTextView that shrinks a little while pressed (see TouchScale).
 */
public class TouchScaleTextView extends AppCompatTextView {

    public TouchScaleTextView(Context context) {
        super(context);
    }

    public TouchScaleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchScaleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // super runs first so the pressed state and any pressed text color update. TouchScale then
        // animates to 0.92 while pressed and back to 1 on release, over 100 ms.
        TouchScale.onPressed(this, pressed);
    }
}
