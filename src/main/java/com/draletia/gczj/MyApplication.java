/*
 * Holds process-wide state in static fields. It keeps the Application object, saved in onCreate,
 * and the current UserBean, which screens read through the static getters.
 */
package com.draletia.gczj;

import android.app.Application;

import com.draletia.gczj.bean.UserBean;

public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * Null until setGlobalUserBean is called. AccountFragment and ContactsAddFragment read .user
     * from it with no check, so it must be set before they run.
     */
    private static UserBean globalUserBean;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static UserBean getGlobalUserBean() {
        return globalUserBean;
    }

    public static void setGlobalUserBean(UserBean userBean) {
        globalUserBean = userBean;
    }
}
