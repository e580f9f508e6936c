/*
 * Draws a grey suffix after the typed text so that it reads as ending in "联盟". The text is cached
 * by the TextWatcher callback and read in onDraw. No suffix is drawn when the text is empty or
 * already ends with "联盟". When it ends with "联", only "盟" is added.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class AutoAppendEditText extends AppCompatEditText implements TextWatcher {
    private String mText;
    private float spacing;

    public AutoAppendEditText(@NonNull Context context) {
        super(context);
        init();
    }

    public AutoAppendEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoAppendEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(this);
        // Gap in raw pixels, not density-scaled, between the text and the drawn suffix.
        spacing = 10;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cached copy of the current text, read by onDraw to measure and choose the suffix.
        mText = s.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mText)) {
            return;
        }

        if (mText.endsWith("联盟")) {
            return;
        }

        int color = getTextColors().getDefaultColor();
        TextPaint paint = getPaint();
        // The paint is shared with the view's own text drawing, so its colour is restored at the
        // end.
        paint.setColor(0xFFCCCCCC);
        // The suffix starts after the left padding and the measured width of the text plus a 10 px
        // gap; the canvas is already offset by the scroll.
        float x = getCompoundPaddingLeft() + paint.measureText(mText);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The baseline offset centres the glyph box on the view's middle, e.g. top -30 and bottom
        // 8 give 8 - 19 = -11, so y = 11.
        int y = -(fontMetricsInt.bottom - (fontMetricsInt.bottom - fontMetricsInt.top) / 2);
        // With text "中国联", this draws only "盟".
        canvas.drawText(mText.endsWith("联") ? "盟" : "联盟", x + spacing, (float) getHeight() / 2 + y, paint);
        paint.setColor(color);
    }
}
