/*
 * Converts dp to pixels with the application's display density, rounding to nearest by adding 0.5
 * before the int cast: 10dp at density 1.5 gives 15.
 */
package com.draletia.gczj.utils;

import com.draletia.gczj.MyApplication;

public class SizeUtils {
    public static int dp2px(float dp) {
        return (int) (dp * MyApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }
}
