/*
 * Account page. It shows the phone and name of the user held in MyApplication, and opens
 * Road4AccountActivity with one code for changing the password and another for editing the data.
 */
package com.draletia.gczj.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draletia.gczj.MyApplication;
import com.draletia.gczj.activity.Road4AccountActivity;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.UserBean;

import hczj.net.cn.R;

/**
 * 账号管理: the user's phone and name, and the entries to change the password or the data.
 */
public class AccountFragment extends BaseFragment {
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_name)
    TextView tvName;

    public static BaseFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each return, so a name just changed shows.
        UserBean.User user = MyApplication.getGlobalUserBean().user;
        tvPhone.setText(user.phone);
        tvName.setText(user.name);
    }

    @OnClick({R.id.tv_edit_psd, R.id.tv_edit_data})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_psd:
                // The codes are passed through unchanged; Road4AccountActivity decides what each
                // one opens.
                Road4AccountActivity.startActivity(mActivity, 800010);
                break;
            case R.id.tv_edit_data:
                Road4AccountActivity.startActivity(mActivity, 800012);
                break;
        }
    }
}
