/*
 * Shows a progress bar built from two stacked, centred images: a background drawable and a
 * progress drawable revealed from the left. The top image clips its own drawing to the first
 * progress/100 of its width, so setProgress only needs to store the value and redraw that image.
 * Both drawables come from XML attributes and can be swapped with the setters.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.prirara.taper.R;

public class ProgressImageView extends FrameLayout {
    private ImageView ivBg;
    private ImageView ivProgress;
    /**
     * Percentage read by ivProgress's onDraw to size its clip.
     */
    private int progress = 0;
    private Drawable mBg;
    private Drawable mProgress;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressImageView);
            // getDrawable returns null when the attribute is absent, which leaves that image
            // empty.
            mBg = typedArray.getDrawable(R.styleable.ProgressImageView_bgDrawable);
            mProgress = typedArray.getDrawable(R.styleable.ProgressImageView_progressDrawable);
            typedArray.recycle();
        }

        ivBg = new ImageView(context);
        ivBg.setImageDrawable(mBg);
        // Both children wrap their content and are centred, so they overlap exactly when the
        // drawables are the same size.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(ivBg, lp);

        // Anonymous subclass so the clip is applied before the image draws, using the outer
        // progress field.
        ivProgress = new AppCompatImageView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.save();
                int w = getWidth();
                int h = getHeight();
                // Example: progress 40 on a 200px-wide image gives right = 80, so the left 80px
                // show.
                float right = progress / 100f * w;
                canvas.clipRect(0, 0, right, h);
                super.onDraw(canvas);
                // Restoring drops the clip so it doesn't affect later drawing on the shared
                // canvas.
                canvas.restore();
            }
        };
        ivProgress.setImageDrawable(mProgress);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER;
        // Added after ivBg, so it draws on top.
        addView(ivProgress, lp2);

    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Only the top image is invalidated, because only its clip depends on progress.
        ivProgress.invalidate();
    }

    public void setProgressBg(int resId){
        ivBg.setImageResource(resId);
    }

    public void setProgressDrawable(int resId){
        ivProgress.setImageResource(resId);
    }
}
