/*
 * A popup bubble that points at an anchor view for the social-module guide. Like the share-game
 * bubble, it bobs 3dp up and down without end and dismisses itself four seconds after showGuide.
 * Focus and outside touches are turned off so the screen behind stays usable. Only its layout and
 * its vertical placement differ.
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

public class SocialModuleGuidePop extends PopupWindow {

    @BindView(R.id.content) View content;

    View anchor;

    public SocialModuleGuidePop(@NonNull View anchor) {
        super();
        this.anchor = anchor;
        setFocusable(false);
        setOutsideTouchable(false);
        // showGuide reads back this 183dp width to place the bubble horizontally.
        setWidth(DisplayUtils.dpToPx(183));
        setHeight(DisplayUtils.dpToPx(75));
        View view = View.inflate(anchor.getContext(), R.layout.dialog_social_module_guide, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        int offset = DisplayUtils.dpToPx(3);
        // Starts the endless 6dp vertical bob, which reverses every 400 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -offset, offset);
        animation.setDuration(400);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        content.startAnimation(animation);
    }

    public void showGuide() {
        // Take a 40dp-wide anchor: x is -183 + 20 + 33 = -130dp, so the right edge lands 33dp
        // right of the anchor's centre. The y offset of -5dp puts the bubble's top 5dp above the
        // anchor's bottom, so it overlaps the anchor slightly.
        showAsDropDown(anchor, -getWidth() + anchor.getWidth()/2 + DisplayUtils.dpToPx(33), -DisplayUtils.dpToPx(5));
        // The bubble auto-closes after 4000 ms through a runnable posted on content.
        content.postDelayed(this::dismiss, 4000);
    }
}
