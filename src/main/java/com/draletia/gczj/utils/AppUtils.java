/*
 * Looks up the running package by its own name with flags 0. It goes through MyApplication's
 * context, so it needs no activity and works from any class once the application exists.
 */
package com.draletia.gczj.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.draletia.gczj.MyApplication;

public class AppUtils {
    /**
     * The versionName of the manifest, or "" when it can't be read.
     */
    public static String getAppVersionName() {
        Context context = MyApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
