/*
 * Turns an EditText into a one-time-code entry of codeLength boxes, painting each typed character
 * centred in its own rounded square. The normal text drawing is replaced, and a length filter
 * stops input from growing past the box count. After every edit afterTextChanged tells the
 * listener whether the code is complete, splits the text into one-character strings and redraws.
 * onLayout works out the box size from the view's width and height before the boxes are drawn.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.prirara.taper.R;
import com.prirara.taper.util.DisplayUtils;

/**
 * 手机验证码输入
 */
public class PhoneCodeInputView extends AppCompatEditText implements TextWatcher {
    private TextPaint paint;
    private RectF rect;
    private int borderColor;
    private float borderWidth;
    /**
     * Number of boxes. The code array and the length filter must match it; init and setCodeLength
     * reset both.
     */
    private int codeLength = 4;
    /**
     * Side of each square box in pixels, set in onLayout.
     */
    private float itemWidth;
    private int width, height;
    /**
     * Gap between boxes in pixels (16dp).
     */
    private int margin;
    /**
     * One single-character string per box; null marks an empty box.
     */
    private String[] code;
    private float radius;
    private OnCodeCompleteListener mListener;

    /**
     * onComplete fires when the text length equals codeLength; onCodeChange fires for every other
     * length, including empty.
     */
    public interface OnCodeCompleteListener {
        void onComplete(String code);

        void onCodeChange(String code);
    }

    public void setOnCodeCompleteListener(OnCodeCompleteListener listener) {
        this.mListener = listener;
    }

    public PhoneCodeInputView(Context context) {
        super(context);
        init(null);
    }

    public PhoneCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PhoneCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        margin = DisplayUtils.dpToPx(16f);
        addTextChangedListener(this);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PhoneCodeInputView);
            borderColor = typedArray.getColor(R.styleable.PhoneCodeInputView_codeBorderColor, 0xFF6495FF);
            // The cast truncates the width to whole pixels before it is stored as a float.
            borderWidth = (int) typedArray.getDimension(R.styleable.PhoneCodeInputView_codeBorderWidth, DisplayUtils.dpToPx(1f));
            codeLength = typedArray.getInteger(R.styleable.PhoneCodeInputView_codeLength, 4);
            radius = typedArray.getDimension(R.styleable.PhoneCodeInputView_radius, 0);
            typedArray.recycle();
        }
        paint = new TextPaint();
        paint.setAntiAlias(true);
        // The text size is copied once here, so later changes to the EditText's text size don't
        // reach the box digits.
        paint.setTextSize(getTextSize());
        rect = new RectF();
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        code = new String[codeLength];
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        height = bottom - top;
        // Integer arithmetic. Example: width 400, margin 48, 4 boxes give (400 - 144) / 4 = 64,
        // and with height 80 the min keeps 64, so the boxes fit both directions.
        itemWidth = Math.min((width - (margin * (codeLength - 1))) / codeLength, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the border inside each box's area instead of being
        // cut at the view's edge.
        float half = borderWidth / 2f;
        for (int i = 0; i < codeLength; i++) {
            String c = code[i];
            // Box i starts at i * (itemWidth + margin), shifted by the half stroke.
            rect.left = i * itemWidth + (i * margin) + half + 0;
            rect.top = half;
            rect.right = rect.left + itemWidth - half;
            // Boxes are pinned to the top, and their height equals itemWidth, which onLayout
            // limits to the view's height.
            rect.bottom = itemWidth - half;


            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(rect, radius, radius, paint);


            if (c != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                paint.setFakeBoldText(true);
                float l = rect.left + rect.width() / 2 - (paint.measureText(c) / 2);
                // An approximate baseline: half the view height plus half the text size puts the
                // glyphs roughly in the middle of the view.
                float t = height / 2 + getTextSize() / 2;
                canvas.drawText(c, l, t, paint);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        if (s.length() == codeLength) {
            if (mListener != null) {
                mListener.onComplete(str);
            }
        } else {
            if (mListener != null) {
                mListener.onCodeChange(str);
            }
        }
        // A fresh array clears boxes whose characters were deleted.
        code = new String[codeLength];
        for (int i = 0; i < Math.min(str.length(), codeLength); i++) {
            code[i] = str.substring(i, i + 1);
        }
        invalidate();
    }

    /**
     * Box size stays as computed at the last layout until onLayout runs again.
     */
    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
        code = new String[codeLength];
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.codeLength)});
        invalidate();

    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    /**
     * Width in pixels.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }
}
