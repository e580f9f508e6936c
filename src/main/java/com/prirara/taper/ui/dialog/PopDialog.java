/*
 * Positions a dialog window in absolute screen coordinates next to an anchor view. The constructor
 * makes the window background transparent and pins its gravity to the top-left, so the x and y
 * written in show count from the screen corner. show reads the anchor's screen location at that
 * moment, so an anchor changed with setAnchorView is measured when the dialog is shown.
 */
package com.prirara.taper.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

/**
 * Dialog shown at the position of an anchor view, with an optional offset.
 */
public class PopDialog extends AppCompatDialog {

    protected Context context;
    private View anchorView;
    private int width = WindowManager.LayoutParams.MATCH_PARENT;
    private int height = WindowManager.LayoutParams.MATCH_PARENT;
    /**
     * A value of -1 marks that no fixed position is set, which makes show place the window from
     * the anchor instead.
     */
    private int x = -1;
    private int y = -1;
    private int offsetX;
    private int offsetY;
    private float dimAmount = 0.3f;
    private WindowManager.LayoutParams layoutParams;


    public PopDialog(@NonNull View anchorView) {
        super(anchorView.getContext());
        this.context = anchorView.getContext();
        this.anchorView = anchorView;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void show() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Without a fixed position the dialog is placed below the anchor view
        if (x == -1) {
            layoutParams.x = location[0] + offsetX;
            // For example, an anchor at screen (100, 300) that is 50px high, with offset (0, 10),
            // puts the window at (100, 360).
            layoutParams.y = location[1] + anchorView.getHeight() + offsetY;
        } else {
            layoutParams.x = x + offsetX;
            layoutParams.y = y + offsetY;
        }

        super.show();

        layoutParams.dimAmount = dimAmount;
        // A MATCH_PARENT size is left to the window instead of being set.
        if (width != WindowManager.LayoutParams.MATCH_PARENT) {
            layoutParams.width = width;
        }
        if (height != WindowManager.LayoutParams.MATCH_PARENT) {
            layoutParams.height = height;
        }
        // Pushes the shared params object back to the window so the dim amount and any fixed size
        // set after showing take effect.
        getWindow().setAttributes(layoutParams);
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }
}
