package com.prirara.taper.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.prirara.taper.adapter.VideoPagerAdapter;
import com.prirara.taper.bean.Game;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.VipNicknameUtils;

import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Video mode of the home grid: a vertical pager of full-screen game cards (VideoPagerAdapter) with
 * one shared player that plays the video of the card on screen. Root of layout_video_pager; init
 * builds the pager.
 */
public class VideoPagerLayout extends FrameLayout {
    private ViewPager2 viewPager;
    private VideoPagerAdapter adapter;
    private VideoView player;
    private OnViewPagerCallback callback;
    /** False while the user has paused the video, so a resume does not start it again. */
    private boolean autoPlay = true;

    private final IndexGameCardView.IndexGameCardCallback cardCallback = new IndexGameCardView.IndexGameCardCallback() {
        @Override
        public void onShowRank(IndexGameCardView view) {
            // This pager has no rank panel.
        }

        @Override
        public void requestPlayVideo() {
            setGame(viewPager.getCurrentItem());
        }

        @Override
        public boolean onMuteChange() {
            boolean isMute = player.isMute();
            SettingsPrefs.getInstance().setVideoMuted(!isMute);
            player.setMute(!isMute);
            return !isMute;
        }

        @Override
        public void onVideoStatusChange(boolean isPause) {
            autoPlay = !isPause;
        }

        @Override
        public void zoomOut() {
            if (callback != null) {
                callback.showList();
            }
        }

        @Override
        public void onGuideDone() {
        }
    };

    public VideoPagerLayout(Context context) {
        super(context);
    }

    public VideoPagerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPagerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnViewPagerCallback {
        void showList();

        void onPagerChange(int position);
    }

    public void init(BaseActivity activity) {
        player = new VideoView(activity);
        player.setLooping(true);
        player.setEnableAudioFocus(false);
        adapter = new VideoPagerAdapter(activity, cardCallback);
        viewPager = new ViewPager2(activity);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (callback != null) {
                    callback.onPagerChange(position);
                }
                // While hidden the pager only keeps its place; the video starts once it is shown.
                if (getVisibility() == VISIBLE) {
                    setGame(position);
                }
            }
        });
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnViewPagerCallback(OnViewPagerCallback callback) {
        this.callback = callback;
    }

    /**
     * Page 1 replaces the games, later pages are appended.
     */
    public void addData(List<Game> games, int page) {
        if (page == 1) {
            adapter.setData(games);
        } else {
            adapter.appendItems(games);
        }
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Plays the video of the game at position in its card; a game without a video, or a position
     * with no bound card, only stops the player.
     */
    public void setGame(int position) {
        player.release();
        VipNicknameUtils.removeFromParent(player);
        IndexGameCardView card = adapter.getCardView(position);
        if (card == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        String url = adapter.getItem(position).getVideoUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        player.setUrl(url);
        card.addVideo(player);
        player.start();
        autoPlay = true;
        player.setMute(SettingsPrefs.getInstance().isVideoMuted());
    }

    public void onPause() {
        player.pause();
    }

    public void onResume() {
        if (autoPlay) {
            player.resume();
        }
    }

    public void release() {
        player.release();
        VipNicknameUtils.removeFromParent(player);
    }
}
