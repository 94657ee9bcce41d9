/*
 * Main screen. It puts DeliveryFragment in the container at start and sends taps on the four
 * entries to the account, message, help and feedback screens.
 */
package com.draletia.gczj.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.draletia.gczj.base.BaseActivity;
import com.draletia.gczj.fragment.DeliveryFragment;

import hczj.net.cn.R;

/**
 * 主页: 发货 with the entries to account, messages, help and feedback.
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Called once from BaseActivity.onCreate, after the layout is set and the views are bound,
        // so fl_container already exists here.
        replaceFragment(DeliveryFragment.newInstance());
    }

    @OnClick({R.id.tv_account, R.id.tv_msg, R.id.tv_help, R.id.tv_words})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_account:
                // The account screen is opened through Road4AccountActivity with this code.
                // AccountFragment uses the same helper with other codes.
                Road4AccountActivity.startActivity(mActivity, 800009);
                break;
            case R.id.tv_msg:
                startActivity(new Intent(mActivity, SystemMsgActivty.class));
                break;
            case R.id.tv_help:
                startActivity(new Intent(mActivity, HelpActivity.class));
                break;
            case R.id.tv_words:
                startActivity(new Intent(mActivity, WordsActivity.class));
                break;
        }
    }
}
