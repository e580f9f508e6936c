/*
 * Covers the activity window with a guide layer clipped around one grid item and asks for a long
 * press on it. Holding inside the rectangle for 500 ms with no movement hides the overlay and the
 * item and asks the fragment to show a preview. The release that follows hides the preview,
 * removes the overlay and clears the preview-guide flag. If the grid-click flag is still set, it
 * then starts GamePlayGridGuide on the same item. The overlay's visibility is the state that tells
 * the release handler whether the long press finished.
 */
package com.prirara.taper.ui.view;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.helper.TouchGestureDetector;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.ui.fragment.game.GridIndexFragment;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.VipNicknameUtils;

public class GamePreviewGuide extends FrameLayout {
    @BindView(R.id.tvTips)
    TextView tvTips;
    GridIndexFragment mFragment;
    View viewAt;
    ClipFrameLayout container;
    /**
     * Only the delayed post from a down inside the rectangle runs this, and every move, down and
     * up cancels it. Making the overlay INVISIBLE is the signal onTouchUp checks.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
            viewAt.setVisibility(INVISIBLE);
            mFragment.showPreview(viewAt, 1);
        }
    };
    private RectF mRect;

    public GamePreviewGuide(@NonNull GridIndexFragment fragment, View view) {
        super(fragment.getActivity());
        final MainActivity mActivity = (MainActivity) fragment.getActivity();
        mActivity.onUserStateChanged(true);
        mFragment = fragment;
        viewAt = view;
        container = (ClipFrameLayout) View.inflate(mActivity, R.layout.dailog_game_preview_guide, null);
        addView(container);
        ButterKnife.bind(this, container);

        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        int px = DisplayUtils.dpToPx(5);
        // The item's content box in window coordinates, grown by 5 dp per side, and also used for
        // hit-testing touches.
        mRect = new RectF(loc[0] + view.getPaddingLeft() - px, loc[1] + view.getPaddingTop() - px, loc[0] + view.getWidth() - view.getPaddingRight() + px, loc[1] + view.getHeight() - view.getPaddingBottom() + px);
        container.setClipRect(mRect, false);

        // Deferred until the tip is measured, so its height is known when it is placed above the
        // item.
        tvTips.post(() -> tvTips.setTranslationY(loc[1] - tvTips.getHeight() - SettingsPrefs.getInstance().getNotchHeight()));

        new TouchGestureDetector(this) {
            @Override
            public void onMove(float[] touchPoint, float[] points) {
                // Any movement cancels a pending long press.
                GamePreviewGuide.this.removeCallbacks(mRunnable);
            }

            @Override
            public void onTouchDown(float[] touchPoint, float[] points) {
                // Cancel first so repeated downs never stack several pending runs.
                GamePreviewGuide.this.removeCallbacks(mRunnable);
                if (mRect.contains(touchPoint[0], touchPoint[1])) {
                    GamePreviewGuide.this.postDelayed(mRunnable, 500);
                }
            }

            @Override
            public void onTouchUp(float[] touchPoint, float[] points, boolean click) {
                // A release within 500 ms only cancels and leaves the guide up, because visibility
                // is still VISIBLE.
                GamePreviewGuide.this.removeCallbacks(mRunnable);
                if (GamePreviewGuide.this.getVisibility() == View.INVISIBLE) {
                    mActivity.onUserStateChanged(false);
                    fragment.hidePreview();
                    VipNicknameUtils.removeFromParent(GamePreviewGuide.this);
                    SettingsPrefs.getInstance().setGamePreviewGuideShown(false);
                    // Chains to the tap guide only while its flag is still set.
                    if (SettingsPrefs.getInstance().isGridClickGuideShown()) {
                        GamePlayGridGuide.start(fragment, view);
                    }
                }
            }
        };
        // Bobs the tip up by 5 dp and back, 300 ms each way, without end.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -DisplayUtils.dpToPx(5), 0);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(300);
        tvTips.startAnimation(animation);
        ((ViewGroup) fragment.getActivity().getWindow().getDecorView()).addView(this);
    }

    public static void start(GridIndexFragment fragment, View view) {
        new GamePreviewGuide(fragment, view);
    }
}
