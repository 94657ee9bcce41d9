/*
 * Reuses RegisterFragment's form, checks and flow, overriding only the request, which becomes
 * ShipperApi.forgetPsd, and the success toast text.
 */
package com.draletia.gczj.fragment;

import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.BaseBean;

import io.reactivex.Observable;

/**
 * 找回密码: the register form, setting a new password for a registered phone.
 */
public class ForgetPsdFragment extends RegisterFragment {

    public static BaseFragment newInstance() {
        return new ForgetPsdFragment();
    }

    /**
     * Called from RegisterFragment.onClick with the trimmed, non-empty phone and password.
     */
    @Override
    protected Observable<BaseBean> request(String phone, String psd) {
        return ShipperApi.getInstance().forgetPsd(phone, psd);
    }

    @Override
    protected String successText() {
        return "密码已重置";
    }
}
