package media.video.player.widget;

import android.content.Context;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Stand-in for the video view the app names media.video.player.widget (no such library is served):
 * a DKPlayer VideoView, as IndexGameCardView.addVideo takes, with the pause/resume names it is called by.
 */
public class VideoPlayerView extends VideoView {
    public VideoPlayerView(Context context) {
        super(context);
    }

    public void pauseVideo() {
        pause();
    }

    public void resumeVideo() {
        resume();
    }
}
