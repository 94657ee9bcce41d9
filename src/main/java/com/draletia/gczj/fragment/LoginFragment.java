/*
 * Hosts the log-in form inside LoginActivity. b_login checks the trimmed phone and password and
 * calls ShipperApi.login, while the other links ask the activity to switch fragments by a numeric
 * type. On success the returned UserBean becomes MyApplication's global user before MainActivity
 * starts, since later screens read the user id from there. The log-in activity then finishes.
 */
package com.draletia.gczj.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.draletia.gczj.MyApplication;
import com.draletia.gczj.activity.LoginActivity;
import com.draletia.gczj.activity.MainActivity;
import com.draletia.gczj.api.DefaultErrorConsumer;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.UserBean;
import com.draletia.gczj.utils.RxUtils;
import com.draletia.gczj.utils.ToastUtils;

import hczj.net.cn.R;

import io.reactivex.functions.Consumer;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_psd)
    EditText etPsd;

    public static BaseFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @OnClick({R.id.b_login, R.id.tv_register, R.id.tv_forget, R.id.tv_agreement, R.id.tv_privacy})
    public void onClick(View view) {
        // The cast requires a LoginActivity host; any other host throws ClassCastException on the
        // first tap.
        LoginActivity activity = (LoginActivity) mActivity;
        switch (view.getId()) {
            case R.id.b_login:
                login();
                break;
            case R.id.tv_register:
                // Each link passes its type number unchanged to goToFragmentByType, where the
                // mapping to a fragment lives.
                activity.goToFragmentByType(100004);
                break;
            case R.id.tv_forget:
                activity.goToFragmentByType(100005);
                break;
            case R.id.tv_agreement:
                activity.goToFragmentByType(100006);
                break;
            case R.id.tv_privacy:
                activity.goToFragmentByType(100003);
                break;
        }
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String psd = etPsd.getText().toString().trim();
        // No request is sent when either field is empty after trimming.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(psd)) {
            ToastUtils.showShort("请输入手机号和密码");
            return;
        }
        ShipperApi.getInstance().login(phone, psd)
                .compose(RxUtils.<UserBean>switchSchedulers())
                .subscribe(new Consumer<UserBean>() {
                    @Override
                    public void accept(UserBean userBean) throws Exception {
                        // Stored before MainActivity starts so its screens find the user when they
                        // read it.
                        MyApplication.setGlobalUserBean(userBean);
                        startActivity(new Intent(mActivity, MainActivity.class));
                        // Finishing after starting MainActivity takes the log-in screen off the
                        // back stack.
                        mActivity.finish();
                    }
                }, new DefaultErrorConsumer());
    }
}
