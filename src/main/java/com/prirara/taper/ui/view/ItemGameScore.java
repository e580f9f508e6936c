/*
 * A card showing a game's banner over a blurred copy of it, with a score drawn as a row of digit
 * images. Views are bound in onFinishInflate, so the card must come from XML before fixSize or
 * setGameScore is called. fixSize scales the image, margins, padding and text sizes to a given
 * width. setGameScore starts an async banner load and rebuilds the digits at once. isReady reports
 * whether the blurred background has been set.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prirara.taper.R;
import com.prirara.taper.bean.Game;
import com.prirara.taper.util.BlurUtils;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;

public class ItemGameScore extends CardView {

    @BindView(R.id.ivBg)
    RadiusImageView ivBg;
    @BindView(R.id.itemImg)
    RadiusFrameLayout itemImg;
    @BindView(R.id.ivImg)
    ImageView ivImg;

    @BindView(R.id.layoutText)
    ViewGroup layoutText;
    @BindView(R.id.score)
    LinearLayout score;
    @BindView(R.id.tvMyScore)
    TextView tvMyScore;
    @BindView(R.id.tvChallenge)
    TextView tvChallenge;

    public ItemGameScore(Context context) {
        super(context);
    }

    public ItemGameScore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemGameScore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For example, a width of 300 gives an image 234 high and 131 wide. The left margin is 17, and
     * the text padding is 24 on the left and 42 on the right.
     */
    public void fixSize(int width) {
        int imgHeight = (int) (width * 0.78f);
        ViewGroup.LayoutParams params = ivImg.getLayoutParams();
        params.width = (int) (imgHeight * 0.56f);
        params.height = imgHeight;
        // Text sizes and the image corner radius are in pixels, scaled by
        // DisplayUtils.getScreenPercent against a 375 base rather than the card width.
        tvMyScore.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DisplayUtils.getScreenPercent(12, 375.0F));
        tvChallenge.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DisplayUtils.getScreenPercent(15, 375.0F));
        itemImg.setRadius(DisplayUtils.getScreenPercent(8, 375.0F));

        ((MarginLayoutParams) itemImg.getLayoutParams()).leftMargin = (int) (width * 0.05748595f);
        layoutText.setPadding((int) (width * 0.08303526f),
                0, (int) (width * 0.14052121f), 0);
    }

    /**
     * Set only after the banner loads and its blurred copy is applied. It is never reset to false
     * here, even when a later load fails.
     */
    private boolean isReady;

    public boolean isReady() {
        return isReady;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setGameScore(Game game, String scoreText) {
        ImageLoader.loadWithDefaultPlaceholder(getContext(),
                game.getBanner(), ivImg, new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The loaded drawable is cast to a BitmapDrawable and blurred with radius
                        // 8 for the background. Returning false lets Glide still put the image
                        // into ivImg.
                        if (resource != null) {

                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            Bitmap blurBitmap = BlurUtils.blurBitmap(getContext(), bitmap, 8.0F);
                            ivBg.setImageBitmap(blurBitmap);
                            isReady = true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                });

        // Digits from an earlier call are removed first, so repeated calls do not add up.
        score.removeAllViews();
        int len = scoreText.length();
        for (int i = 0; i < len; i++) {
            ImageView digitView = new ImageView(getContext());
            // Each character selects a mipmap named num_ plus that character, so "307" uses num_3,
            // num_0 and num_7. getIdentifier returns 0 when no such resource exists.
            String text = "num_" + scoreText.charAt(i);
            int mipmapResource = getResources().getIdentifier(text, "mipmap",
                    getContext().getPackageName());

            digitView.setImageResource(mipmapResource);
            // Each digit is sized 20 by 37 on the 375 base scale and added left to right in text
            // order.
            score.addView(digitView, DisplayUtils.getScreenPercent(20, 375.0F),
                    DisplayUtils.getScreenPercent(37, 375.0F));
        }
    }

}
