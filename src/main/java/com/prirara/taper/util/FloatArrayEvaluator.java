/*
 * Animates a float array by interpolating each element linearly between a start array and an end
 * array.
 */
package com.prirara.taper.util;

import android.animation.TypeEvaluator;

/**
 * 浮点数组估值器
 */
public class FloatArrayEvaluator implements TypeEvaluator<float[]> {


    private float[] result;

    @Override
    public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        float[] target = result != null ? result :
                new float[startValue.length];
        // For example, start {0, 10}, end {10, 20} and fraction 0.5 give {5, 15}. The length comes
        // from startValue, so endValue must be at least as long.
        for (int i = 0; i < target.length; i++) {
            target[i] = startValue[i] + (fraction * (endValue[i] - startValue[i]));
        }
        return target;
    }
}
