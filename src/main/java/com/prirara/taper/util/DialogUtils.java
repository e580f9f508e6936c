/*
 * Builds and shows dialogs and returns the shown instance so callers can dismiss it. Two helpers
 * use the app's AlertDialog on a BaseActivity, and the list helper uses the AppCompat builder on
 * any Activity.
 */
package com.prirara.taper.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.dialog.AlertDialog;

public class DialogUtils {

    public static AlertDialog showConfirmDialog(BaseActivity context, CharSequence msg, final DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog(context);
        dialog.setMessage(msg);
        // Uses the platform's yes and no strings. The negative button has no listener, and the
        // cancelable flag is left as is.
        dialog.setPositiveButton(android.R.string.yes, listener);
        dialog.setNegativeButton(android.R.string.no, null);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showDialog(BaseActivity context, String title, CharSequence msg, String positiveText, DialogInterface.OnClickListener listener, String negativeText, DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.setPositiveButton(positiveText, listener);
        dialog.setNegativeButton(negativeText, cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * The listener gets the index of the tapped item as its which argument.
     */
    public static void showListDialog(Activity context, CharSequence[] items, DialogInterface.OnClickListener listener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setItems(items, listener);
        builder.create().show();
    }
}
