/*
 * Formats counts for display and truncates 1000 and above to whole thousands, so 1999 becomes
 * "1k".
 */
package com.prirara.taper.util;

public class NumberFormatUtils {
    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        } else {
            return String.format("%dk", count / 1000);
        }
    }
}
