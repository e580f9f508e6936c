/*
 * Decodes an image file at reduced resolution and can save that result as a JPEG at quality 80. It
 * first reads only the image size, then picks an integer sample factor from the shorter side, then
 * does the real decode.
 */
package com.prirara.taper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    public static Bitmap decodeSampledBitmap(String imagePath, int reqSize) {
        if (!new File(imagePath).exists()) {
            return null;
        }
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight and allocates no pixels, so the sample
        // factor can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        // The shorter side sets the factor, and a square image takes the else branch. For example,
        // 3000x4000 with reqSize 1080 gives 3000 / 1080 = 2. The integer division throws if
        // reqSize is zero and that side is positive.
        if (width < height) {
            // 竖屏图片，按宽度缩放
            if (width > reqSize) {
                inSampleSize = width / reqSize;
            }
        } else {
            // 横屏图片，按高度缩放
            if (height > reqSize) {
                inSampleSize = height / reqSize;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // 加载进行了缩放处理的图片
        return BitmapFactory.decodeFile(imagePath, options);
    }

    public static boolean saveCompressedBitmap(String imagePath, int reqSize, String savePath) {
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imagePath, reqSize);
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(savePath)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returned when the file was missing or undecodable, or when opening or writing the output
        // threw.
        return false;
    }
}
