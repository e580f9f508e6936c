/*
 * Returns a Gaussian-blurred ARGB_8888 copy of a bitmap using the RenderScript blur intrinsic, and
 * returns null if any step throws.
 */
package com.prirara.taper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 高斯模糊
 */
public class BlurUtils {

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        try {
            // Throws ClassNotFoundException if the intrinsic class is absent, which the catch
            // turns into a null result.
            Class.forName("android.renderscript.ScriptIntrinsicBlur");
            final Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript rs = RenderScript.create(context);//创建一个RenderScript的上下文
            // U8_4 is four unsigned bytes per pixel, which matches the ARGB_8888 output bitmap.
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
            // Radii above 25 are clamped to 25. If the intrinsic rejects a value, for example one
            // at or below zero, the exception ends in the catch and the method returns null.
            blurScript.setRadius(radius > 25 ? 25 : radius);//设置模糊半径
            blurScript.setInput(allIn);
            blurScript.forEach(allOut);//执行模糊操作
            allOut.copyTo(outBitmap);//将模糊结果输出到位图
            rs.destroy();
            return outBitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
