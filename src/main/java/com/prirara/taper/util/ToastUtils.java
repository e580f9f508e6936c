/*
 * Shows toasts through one shared Toast, reusing it so a new message replaces the visible one.
 */
package com.prirara.taper.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 封装
 */

public class ToastUtils {

    private static Toast toast;
    private static Context context;

    public static void setContext(Context context) {
        ToastUtils.context = context;
    }

    public  static void showToast(CharSequence text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(CharSequence text, int duration) {
        // setContext must run first; duration is applied only when the Toast is created, so the
        // first call's duration holds for later calls.
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        }
        toast.setText(text);
        toast.show();
    }
}
