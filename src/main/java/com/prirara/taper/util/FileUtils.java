/*
 * File helpers for the app. They build shareable URIs, read a stream to a UTF-8 string, write a
 * string to a file, and delete trees. They also resolve app directories that prefer external
 * storage when it is mounted and fall back to internal storage. I/O errors are printed, not
 * thrown, so callers see null, false or nothing instead.
 */
package com.prirara.taper.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static Uri getFileUri(Context context, File file) {
        // The authority is the package name plus ".fileProvider" and must equal the FileProvider
        // authority declared for the app.
        return getFileUri(context, context.getPackageName() + ".fileProvider", file);
    }

    /**
     * The path ends with a separator. For example, type "Download" gives "<filesDir>/Download/".
     */
    private static String getFilesDirPath(Context context, String type) {
        return context.getFilesDir().getAbsolutePath() + File.separator + type + File.separator;
    }

    public static Uri getFileUri(Context context, String authority, File file) {
        // Before API 24 a plain file URI is returned. From API 24 on, FileProvider maps the file
        // to a content URI, and the file must lie under a path configured for that provider.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, authority, file);
    }

    /**
     * Reads to the end of the stream and decodes the bytes as UTF-8. The input stream is always
     * closed in the finally block, even on success. Any read or decode error returns null.
     */
    public static String readStreamToString(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void writeStringToFile(String content, String fileName,
                                         boolean append) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName, append);
            // getBytes uses the platform default charset. Errors are only printed, so a failed
            // write is invisible to the caller.
            out.write(content.getBytes());
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Children are deleted first because a directory can only be deleted when it is empty. The
     * result reflects only the top file's delete, and a null file returns false.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null) return false;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Removes the downloads folder itself, not only its contents, first in internal files storage
     * and then in the external app directory when mounted. A null external dir returns early in
     * deleteRecursively.
     */
    public static void clearDownloads(Context context) {
        File file = new File(getFilesDirPath(context, Environment.DIRECTORY_DOWNLOADS));
        deleteRecursively(file);
        if (isExternalStorageMounted()) {
            file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            deleteRecursively(file);
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Prefers the external app directory and falls back to internal storage when it is unmounted
     * or unavailable. Both paths end with a separator, so a file name can be appended directly.
     */
    public static String getDirPath(Context context, String dir) {
        if (isExternalStorageMounted()) {
            File file = context.getExternalFilesDir(dir);
            if (file != null) {
                return file.getAbsolutePath() + File.separator;
            }
        }
        return getFilesDirPath(context, dir);
    }

    public static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }
}
