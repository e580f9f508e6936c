package com.prirara.taper.ui.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirara.taper.bean.Game;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Preview card of a game shown over the screen while a grid cell is held: the banner, with the
 * game's video playing over it. It adds itself, hidden, to the container, topOffset below its top.
 */
public class VideoPreviewCar extends FrameLayout {
    private final ImageView ivBanner;
    private final VideoView player;
    private View targetView;
    private OnVideoPreviewCallback callback;

    public VideoPreviewCar(ViewGroup container, int topOffset) {
        super(container.getContext());
        setBackgroundColor(Color.BLACK);
        ivBanner = new ImageView(getContext());
        ivBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(ivBanner, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        player = new VideoView(getContext());
        player.setLooping(true);
        player.setEnableAudioFocus(false);
        addView(player, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setVisibility(GONE);
        int size = getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(60);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = topOffset + DisplayUtils.dpToPx(30);
        container.addView(this, params);
    }

    public interface OnVideoPreviewCallback {
        void onShow(View targetView);

        void onHide(View targetView);
    }

    public void setOnVideoPreviewCallback(OnVideoPreviewCallback callback) {
        this.callback = callback;
    }

    /**
     * Grows in with the game of the held cell; the video starts if the game has one.
     */
    public void show(View target, Game game) {
        targetView = target;
        ImageLoader.load(getContext(), "GAME_BANNER", game.getBanner(), ivBanner);
        player.release();
        if (!TextUtils.isEmpty(game.getVideoUrl())) {
            player.setUrl(game.getVideoUrl());
            player.start();
            player.setMute(SettingsPrefs.getInstance().isVideoMuted());
        }
        setScaleX(0.5f);
        setScaleY(0.5f);
        setAlpha(0);
        setVisibility(VISIBLE);
        animate().scaleX(1).scaleY(1).alpha(1).setDuration(200).start();
        if (callback != null) {
            callback.onShow(target);
        }
    }

    /**
     * Shrinks out, stops the video and hands the held cell back through onHide.
     */
    public void hide() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        player.release();
        animate().scaleX(0.5f).scaleY(0.5f).alpha(0).setDuration(200).withEndAction(() -> {
            setVisibility(GONE);
            setTranslationX(0);
            setTranslationY(0);
            if (callback != null) {
                callback.onHide(targetView);
            }
        }).start();
    }
}
