/*
 * Collects a phone and password and submits them through request. That hook and successText are
 * overridable, as ForgetPsdFragment does for password reset. onClick trims and checks both fields,
 * sends the request on the io scheduler, and on success shows successText and asks the host
 * LoginActivity to switch to type 100001.
 */
package com.draletia.gczj.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.draletia.gczj.activity.LoginActivity;
import com.draletia.gczj.api.DefaultErrorConsumer;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.BaseBean;
import com.draletia.gczj.utils.RxUtils;
import com.draletia.gczj.utils.ToastUtils;

import hczj.net.cn.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 注册: phone and password; success goes back to the login form.
 */
public class RegisterFragment extends BaseFragment {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_psd)
    EditText etPsd;

    public static BaseFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    /**
     * Subclasses override this to change the endpoint while keeping the form, the checks and the
     * success flow.
     */
    protected Observable<BaseBean> request(String phone, String psd) {
        return ShipperApi.getInstance().register(phone, psd);
    }

    /**
     * Read only when the request succeeds.
     */
    protected String successText() {
        return "注册成功";
    }

    @OnClick(R.id.b_commit)
    public void onClick() {
        String phone = etPhone.getText().toString().trim();
        String psd = etPsd.getText().toString().trim();
        // Both fields must be non-empty after trimming; otherwise a toast asks for them and
        // nothing is sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(psd)) {
            ToastUtils.showShort("请输入手机号和密码");
            return;
        }
        // Errors go to DefaultErrorConsumer, and the form keeps what was typed.
        request(phone, psd)
                .compose(RxUtils.<BaseBean>switchSchedulers())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        ToastUtils.showShort(successText());
                        ((LoginActivity) mActivity).goToFragmentByType(100001);
                    }
                }, new DefaultErrorConsumer());
    }
}
