package com.prirara.taper.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import java.io.File;

/**
 * Size and clearing of the app's cache dirs (internal and external, Glide's image cache included).
 */
public class CacheUtil {

    public static String getCacheSize(Context context) {
        return Formatter.formatFileSize(context, sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir()));
    }

    /** Deletes off the main thread, then runs done on the main thread. */
    public static void clearCache(Context context, Runnable done) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            clearDir(app.getCacheDir());
            clearDir(app.getExternalCacheDir());
            new Handler(Looper.getMainLooper()).post(done);
        }).start();
    }

    private static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) for (File file : files) FileUtils.deleteRecursively(file);
    }

    private static long sizeOf(File file) {
        if (file == null) return 0;
        File[] files = file.listFiles();
        if (files == null) return file.length();
        long size = 0;
        for (File child : files) size += sizeOf(child);
        return size;
    }
}
