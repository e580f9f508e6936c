/*
 * Static package helpers: reading version codes of installed packages and APK files, checking
 * installation, launching the system installer for an APK, and hashing the app's first signing
 * certificate. Failed lookups return 0, false or null rather than throwing, except getPackageInfo,
 * which passes NameNotFoundException on.
 */
package com.prirara.taper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PackageUtils {

    public static void installApk(Activity context, File apkFile) {
        installApkOptionalFinish(context, apkFile, false);
    }

    public static PackageInfo getArchiveInfo(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        // Flags 0 fetch basic info only; the result is null when the file cannot be parsed.
        return pm.getPackageArchiveInfo(apkPath, 0);
    }

    public static PackageInfo getPackageInfo(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return pm.getPackageInfo(packageName, 0);
    }

    public static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            // A missing package throws and leaves the result at 0.
            versionCode = getPackageInfo(context, packageName).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isInstalled(Context context, String packageName) {
        boolean installed = true;
        try {
            getPackageInfo(context, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static void installApkOptionalFinish(Activity activity, File file, boolean finish) {
        // A missing file only shows a toast and returns, without finishing the activity even when
        // finish is true.
        if (!file.exists()) {
            ToastUtils.showToast("File not exits");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The MIME type marks the URI as an APK for the system installer.
            intent.setDataAndType(FileUtils.getFileUri(activity, file), "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N the installer must be granted read access on the file URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("install error:" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs after both success and failure, so the activity is finished whether or not the
            // installer started.
            if (finish) {
                activity.finish();
            }
        }
    }

    public static int getArchiveVersionCode(Context context, String apkPath) {
        int versionCode = 0;
        try {
            // getArchiveInfo returns null for an unreadable file; the resulting exception is
            // caught and 0 returned.
            versionCode = getArchiveInfo(context, apkPath).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getSignatureHash(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signManures = packageInfo.signatures;
            if (signManures.length > 0) {
                Signature sign = signManures[0];
                // "SHA" selects SHA-1, and the Base64 DEFAULT flag adds a trailing newline to the
                // result.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sign.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // ignored
        }
        // Reached when there are no signatures or the lookup or digest fails.
        return null;
    }
}
