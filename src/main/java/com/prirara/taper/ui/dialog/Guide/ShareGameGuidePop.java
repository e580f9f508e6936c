/*
 * A small popup bubble that points at an anchor view for the share-game guide. It bobs up and down
 * without end and removes itself four seconds after showGuide. It takes no focus and ignores
 * outside touches, so the screen underneath keeps working while it is up. ButterKnife binds the
 * content view from the inflated layout before the animation starts on it.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.util.DisplayUtils;

public class ShareGameGuidePop extends PopupWindow {

    @BindView(R.id.content) View content;

    View anchor;

    public ShareGameGuidePop(@NonNull View anchor) {
        super();
        this.anchor = anchor;
        setFocusable(false);
        setOutsideTouchable(false);
        // These fixed sizes feed getWidth and getHeight, which showGuide uses to work out its
        // offsets.
        setWidth(DisplayUtils.dpToPx(183));
        setHeight(DisplayUtils.dpToPx(75));
        View view = View.inflate(anchor.getContext(), R.layout.dialog_share_game_guide, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        int offset = DisplayUtils.dpToPx(3);
        // The animation runs from 3dp above to 3dp below, so the bubble travels 6dp each way in
        // 400 ms and then reverses.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -offset, offset);
        animation.setDuration(400);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        content.startAnimation(animation);
    }

    public void showGuide() {
        // showAsDropDown starts at the anchor's bottom-left. Take a 40dp-wide anchor: the x offset
        // is -183 + 20 + 33 = -130dp, which puts the popup's right edge 33dp right of the anchor's
        // centre. The y offset lifts the popup by its own height plus the anchor's height, then
        // drops it 15dp, so its bottom sits 15dp below the anchor's top.
        showAsDropDown(anchor, -getWidth() + anchor.getWidth()/2 + DisplayUtils.dpToPx(33), -getHeight() - anchor.getHeight() + DisplayUtils.dpToPx(15));
        // The delayed dismiss is posted on content, so it runs on the UI thread four seconds after
        // showing.
        content.postDelayed(this::dismiss, 4000);
    }
}
