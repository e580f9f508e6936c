package com.prirara.taper.ui.view.scale;

import android.view.View;

/**
 * Press-scale effect shared by the TouchScale views: shrinks a little while pressed, springs back on
 * release.
 */
final class TouchScale {
    static void onPressed(View view, boolean pressed) {
        float scale = pressed ? 0.92f : 1f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(100).start();
    }
}
