/*
 * Single-slot view navigator. The container holds only the current page, and earlier pages are
 * kept in a history list. push saves the shown child and swaps in the new view; pop restores the
 * last saved one; clear jumps back to the first and discards the rest. For example, pushing A, B,
 * C leaves history [A, B]; pop shows B with [A]; clear then shows A with [].
 */
package com.prirara.taper.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewStack {

    private List<View> history;
    private ViewGroup container;
    private Animation pushEnterAnim;
    private Animation pushExitAnim;
    private Animation popEnterAnim;
    private Animation popExitAnim;

    public ViewStack(ViewGroup container) {
        this.container = container;
        this.history = new ArrayList<>();
    }

    /**
     * Until this is called all animations are null and switches are instant.
     */
    public void setAnimations(int pushEnterAnim, int pushExitAnim, int popEnterAnim, int popExitAnim) {
        Context context = container.getContext();
        this.pushEnterAnim = AnimationUtils.loadAnimation(context, pushEnterAnim);
        this.pushExitAnim = AnimationUtils.loadAnimation(context, pushExitAnim);
        this.popEnterAnim = AnimationUtils.loadAnimation(context, popEnterAnim);
        this.popExitAnim = AnimationUtils.loadAnimation(context, popExitAnim);
    }

    /**
     * Returns false with nothing to go back to, so callers can fall back to their own back
     * handling.
     */
    public boolean pop() {
        if (history.isEmpty()) return false;
        switchTo(history.remove(history.size() - 1), popExitAnim, popEnterAnim);
        return true;
    }

    public void push(View newView) {
        if (newView == null) return;
        if (container.getChildCount() != 0) {
            history.add(container.getChildAt(0));
        }
        switchTo(newView, pushExitAnim, pushEnterAnim);
    }

    /**
     * The enter animation plays only if an old view was present and animated out. Pages
     * implementing PageListener get onHide before removal and onShow after being added.
     */
    private void switchTo(View newView, Animation exitAnim, Animation enterAnim) {
        boolean animate = false;
        if (container.getChildCount() > 0) {
            View oldView = container.getChildAt(0);
            if (oldView instanceof PageListener) {
                ((PageListener) oldView).onHide();
            }
            if (exitAnim != null) {
                oldView.startAnimation(exitAnim);
                animate = true;
            }
        }
        container.removeAllViews();
        container.addView(newView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (enterAnim != null && animate) {
            newView.startAnimation(enterAnim);
        }
        if (newView instanceof PageListener) {
            ((PageListener) newView).onShow();
        }
    }

    public void clear() {
        if (history.isEmpty()) return;
        View view = history.get(0);
        history.clear();
        switchTo(view, popExitAnim, popEnterAnim);
    }

    public interface PageListener {
        void onHide();

        void onShow();
    }
}
