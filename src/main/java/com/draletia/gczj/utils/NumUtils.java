/*
 * Converts between typed number ranges and display text. parseRange turns two input strings into
 * {min, max}, and formatToString renders such a pair; on both sides 0 means no value.
 */
package com.draletia.gczj.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class NumUtils {
    /**
     * A range as text: "" when both are 0, the one value when the other is 0 or both are equal,
     * else min + separator + max. Whole numbers lose their ".0": 5.0 shows as "5".
     */
    public static String formatToString(double min, double max, String separator) {
        if (min == 0 && max == 0) return "";
        // Example: (5.0, 0, "-") gives "5", and (3.5, 3.5, "-") gives "3.5".
        if (max == 0 || min == max) return format(min);
        if (min == 0) return format(max);
        return format(min) + separator + format(max);
    }

    /**
     * Two typed values, either of which may be empty, as {min, max}. A single value is the min and
     * the max stays 0. Text that is not a number throws NumberFormatException.
     */
    public static double[] parseRange(String t1, String t2) {
        double a = TextUtils.isEmpty(t1) ? 0 : Double.parseDouble(t1);
        double b = TextUtils.isEmpty(t2) ? 0 : Double.parseDouble(t2);
        // Example: ("", "8") gives {8, 0}; ("9", "3") gives {3, 9}, so the order in which the
        // values were typed doesn't matter.
        if (a == 0 || b == 0) return new double[]{a + b, 0};
        return new double[]{Math.min(a, b), Math.max(a, b)};
    }

    private static String format(double d) {
        // Going through String.valueOf keeps the shortest decimal form: 2.5 stays "2.5", and 10.0
        // strips to 1E+1, which toPlainString prints as "10".
        return new BigDecimal(String.valueOf(d)).stripTrailingZeros().toPlainString();
    }
}
