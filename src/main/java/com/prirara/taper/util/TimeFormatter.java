package com.prirara.taper.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Time formats, and the app's small context helpers (clipboard, version, market, uuid).
 */
public class TimeFormatter {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String format(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** The current time in the given pattern. */
    public static String format(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /** Today as yyyy-MM-dd, the key of the daily rows. */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd");
    }

    /** Now as yyyy-MM-dd HH:mm:ss, the form the server gives moments and comments. */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /** Derived from ANDROID_ID when the device has one, else random. */
    public static String createUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) return UUID.randomUUID().toString();
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static String getVersionName(Context context) {
        try {
            return PackageUtils.getPackageInfo(context, context.getPackageName()).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionInfo(Context context) {
        return getVersionName(context) + "(" + PackageUtils.getVersionCode(context, context.getPackageName()) + ")";
    }

    /** Opens this app's page in the market app, else in the browser. */
    public static void openAppMarket(Context context) {
        String id = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
        }
        context.startActivity(intent);
    }
}
