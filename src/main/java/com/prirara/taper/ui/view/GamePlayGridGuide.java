/*
 * Overlays the whole activity window with a guide layer clipped to a rectangle around one grid
 * item, and bobs a "click to play" tip just above it. A touch that goes down inside that rectangle
 * and lifts without any move in between opens the game stored in the item's tag. It then ends the
 * guide: the user state is reset, the overlay is removed and the grid-click flag is cleared.
 * Building the object does all of this, and start() only calls the constructor.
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
import com.prirara.taper.bean.Game;
import com.prirara.taper.helper.TouchGestureDetector;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.fragment.game.GridIndexFragment;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.VipNicknameUtils;

public class GamePlayGridGuide extends FrameLayout {
    GridIndexFragment mFragment;
    @BindView(R.id.tvTips)
    TextView tvTips;
    View viewAt;
    ClipFrameLayout container;
    private RectF mRect;

    public GamePlayGridGuide(@NonNull GridIndexFragment fragment, View view) {
        super(fragment.getActivity());
        // The host activity must be a MainActivity or this cast throws. The true passed here is
        // matched by the false sent once the guide is completed.
        final MainActivity mActivity = (MainActivity) fragment.getActivity();
        mActivity.onUserStateChanged(true);
        mFragment = fragment;
        viewAt = view;
        // Inflated without a parent and then added as the only child, so the clip layout fills
        // this overlay.
        container = (ClipFrameLayout) View.inflate(mActivity, R.layout.dailog_game_preview_guide, null);
        addView(container);
        ButterKnife.bind(this, container);

        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        int px = DisplayUtils.dpToPx(5);
        // The window-space bounds of the item's content box, grown by 5 dp on every side. For
        // example, an item at (100,200), 300x400 with padding 10 and px=15 gives (95,195,405,605).
        // The same rectangle is hit-tested against touches below.
        mRect = new RectF(loc[0] + view.getPaddingLeft() - px, loc[1] + view.getPaddingTop() - px, loc[0] + view.getWidth() - view.getPaddingRight() + px, loc[1] + view.getHeight() - view.getPaddingBottom() + px);
        container.setClipRect(mRect, false);

        tvTips.setText(R.string.click_to_play);
        // Posted so the tip has been measured, since getHeight() is 0 before layout. The tip's
        // bottom edge then sits on the item's top, shifted up by the notch height.
        tvTips.post(() -> tvTips.setTranslationY(loc[1] - tvTips.getHeight() - SettingsPrefs.getInstance().getNotchHeight()));

        new TouchGestureDetector(this) {
            // Set only by a down inside the rectangle and cleared by any move, so a drag never
            // opens the game.
            boolean response;

            @Override
            public void onMove(float[] touchPoint, float[] points) {
                response = false;
            }

            @Override
            public void onTouchDown(float[] touchPoint, float[] points) {
                if (mRect.contains(touchPoint[0], touchPoint[1])) {
                    response = true;
                }
            }

            @Override
            public void onTouchUp(float[] touchPoint, float[] points, boolean click) {
                if (response) {
                    // The item's tag must hold a Game, or this cast throws.
                    WebGameActivity.openGame(mActivity, (Game) view.getTag());
                    mActivity.onUserStateChanged(false);
                    VipNicknameUtils.removeFromParent(GamePlayGridGuide.this);
                    // Clearing the flag stops GamePreviewGuide from chaining to this guide again.
                    SettingsPrefs.getInstance().setGridClickGuideShown(false);
                }
            }
        };
        // Moves from 5 dp above to rest and back, 300 ms each way, until the view goes away.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -DisplayUtils.dpToPx(5), 0);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(300);
        tvTips.startAnimation(animation);
        ((ViewGroup) fragment.getActivity().getWindow().getDecorView()).addView(this);
    }

    public static void start(GridIndexFragment fragment, View view) {
        new GamePlayGridGuide(fragment, view);
    }
}
