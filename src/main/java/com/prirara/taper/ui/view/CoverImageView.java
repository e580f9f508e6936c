/*
 * Draws an optional cover drawable over the image, stretched across the whole view. The cover
 * comes from the cover XML attribute or from setCover.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prirara.taper.R;

public class CoverImageView extends AppCompatImageView {
    private Drawable mCover;
    private int color=0;

    public CoverImageView(Context context) {
        super(context);
    }

    /**
     * Delegates with style 0 so the cover attribute is read; the one-argument constructor never
     * sets a cover.
     */
    public CoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(attrs!=null){
            TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.CoverImageView);
            mCover=a.getDrawable(R.styleable.CoverImageView_cover);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mCover!=null) {
            // Bounds are set on each draw, so the cover follows size changes.
            mCover.setBounds(0,0,getMeasuredWidth(),getMeasuredHeight());
            mCover.draw(canvas);
        }
    }

    /**
     * Passing null removes the cover on the next draw.
     */
    public void setCover(Drawable cover){
        mCover=cover;
        invalidate();
    }
}
