/*
 * Adds a home-screen shortcut that opens SplashActivity with the given id in a "game_id" extra,
 * and picks the mechanism by API level. From API 26 it asks the launcher to pin the shortcut when
 * pinning is supported, on API 25 it publishes a dynamic shortcut, and below that it broadcasts
 * the legacy launcher install intent.
 */
package com.prirara.taper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.prirara.taper.ui.activity.SplashActivity;

import java.util.Arrays;

public class ShortcutUtils {
    public static void addShortcut(Activity context, String id, Bitmap icon, String shortcutName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            Intent intent = new Intent(context.getApplicationContext(), SplashActivity.class);
            intent.putExtra("game_id", id);
            // ShortcutInfo requires its intent to carry an action, which is why ACTION_VIEW is
            // set.
            intent.setAction(Intent.ACTION_VIEW);
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, id)
                    .setIcon(Icon.createWithBitmap(icon))
                    .setShortLabel(shortcutName)
                    .setLongLabel(shortcutName)
                    .setIntent(intent)
                    .build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // If the launcher cannot pin shortcuts, nothing is added and no error is reported.
                if (shortcutManager.isRequestPinShortcutSupported()) {
                    shortcutManager.requestPinShortcut(shortcutInfo, null);
                }
            } else {
                // setDynamicShortcuts replaces the whole dynamic set, so only this shortcut
                // remains.
                shortcutManager.setDynamicShortcuts(Arrays.asList(shortcutInfo));
            }
        } else {
            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // Asks the launcher not to create a second shortcut with the same name.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            try {
                Intent shortCutIntent = new Intent(context.getApplicationContext(), SplashActivity.class);
                shortCutIntent.putExtra("game_id", id);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            context.sendBroadcast(addIntent);
        }
    }
}
