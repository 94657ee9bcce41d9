/*
 * Shows a short toast through the application context, so any class or callback can show one
 * without holding an activity.
 */
package com.draletia.gczj.utils;

import android.widget.Toast;

import com.draletia.gczj.MyApplication;

public class ToastUtils {
    public static void showShort(CharSequence text) {
        Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
