/*
 * Binds one shared click listener to a set of views. The set is either given directly or is every
 * view with a positive id found under a root. The default listener drops clicks that come too soon
 * after the last accepted one and forwards the rest to a ClickCallback. setDoubleClickCallback
 * swaps in a listener that tells single clicks from double clicks and rebinds it to the same
 * views. Because one listener instance serves every view, its timing state is shared across them.
 */
package com.prirara.taper.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 防止连续点击
 */
public class ClickHelper {
    private List<View> views = new ArrayList<>();
    private View.OnClickListener listener = new ThrottleClickListener();

    private ClickHelper() {
    }

    public static ClickHelper ofViews(View... views) {
        ClickHelper helper = new ClickHelper();
        helper.views.addAll(Arrays.asList(views));
        helper.bindListeners();
        return helper;
    }

    /**
     * Walks the tree depth first, and the root itself is added when it has an id. Views without an
     * id (View.NO_ID is -1) are skipped, but their children are still visited.
     */
    private void collectClickableViews(View view) {
        if (view.getId() > 0) {
            this.views.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                collectClickableViews(child);
            }
        }
    }

    public static ClickHelper ofView(View view) {
        ClickHelper helper = new ClickHelper();
        helper.collectClickableViews(view);
        helper.bindListeners();
        return helper;
    }

    /**
     * These setters only reach the throttle listener, so they have no effect once
     * setDoubleClickCallback has replaced it.
     */
    public ClickHelper setInterval(long interval) {
        if (listener instanceof ThrottleClickListener) {
            ((ThrottleClickListener) listener).interval = interval;
        }
        return this;
    }
    public ClickHelper setClickCallback(ClickCallback callback) {
        if (listener instanceof ThrottleClickListener) {
            ((ThrottleClickListener) listener).callback = callback;
        }
        return this;
    }

    public void setDoubleClickCallback(DoubleClickCallback callback) {
        listener = new DoubleClickListener(callback);
        bindListeners();
    }

    private void bindListeners() {
        if (this.views.isEmpty()) {
            return;
        }
        for (View view : views) {
            if (view == null) continue;
            view.setOnClickListener(listener);
        }
    }

    /**
     * lastClickTime is shared by every bound view, so a click on one view blocks a click on
     * another view within the same interval. With the default interval of 0, only a click in the
     * same millisecond is dropped.
     */
    private static class ThrottleClickListener implements View.OnClickListener {

        private long interval;
        private long lastClickTime;
        private ClickCallback callback;

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // For example, with interval 500, clicks at 0, 300 and 600 ms: 300 is dropped because
            // 300 <= 500, and 600 passes because 600 > 500.
            if (currentTime - lastClickTime <= interval) {
                return;
            }
            lastClickTime = currentTime;
            if (callback != null) {
                callback.onViewClick(v);
            }
        }
    }

    public interface ClickCallback {
        void onViewClick(View view);
    }

    private static class DoubleClickListener implements View.OnClickListener {

        /**
         * Runs 300 ms after a click unless a second click cancels it. It reports the view that was
         * stored in lastView.
         */
        Runnable singleClickRunnable = new Runnable() {
            @Override
            public void run() {
                // 处理单击事件的逻辑
                if (callback != null) {
                    callback.onClick(lastView);
                }
            }
        };
        long lastClickTime;
        View lastView;
        DoubleClickCallback callback;

        public DoubleClickListener(DoubleClickCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            // lastClickTime is updated after a double click too, so clicks at 0, 200 and 400 ms
            // give one double click at 200 and another at 400 (400 - 200 < 300), and no single
            // click.
            if (clickTime - lastClickTime < 300) {
                // 双击事件的逻辑
                v.removeCallbacks(singleClickRunnable);
                if (callback != null) {
                    callback.onDoubleClick(v);
                }
            } else {
                // 单击事件的逻辑
                lastView = v;
                v.postDelayed(singleClickRunnable, 300);
            }
            lastClickTime = clickTime;
        }
    }

    public interface DoubleClickCallback {

        void onClick(View view);

        void onDoubleClick(View view);
    }
}
