/*
 * Shows one of three account pages under a visible title and back arrow, chosen by the integer
 * code in the launch intent. initData reads the code and the global user, and initView uses the
 * code to pick the title and fragment. The back arrow closes the activity.
 */
package com.draletia.gczj.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draletia.gczj.MyApplication;
import com.draletia.gczj.base.BaseActivity;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.UserBean;
import com.draletia.gczj.fragment.AccountFragment;
import com.draletia.gczj.fragment.EditLoginPsdFragment;
import com.draletia.gczj.fragment.EditUserDataFragment;

import hczj.net.cn.R;

/**
 * 账号管理内部包含账号管理,修改登录密码,修改资料
 */
public class Road4AccountActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private UserBean mUser;
    private int mCode;

    /**
     * Callers pass 800009, 800010 or 800012; the value travels as the extra named code.
     */
    public static void startActivity(Context context,int code){
        Intent intent = new Intent(context, Road4AccountActivity.class);
        intent.putExtra("code",code);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road4_account;
    }

    @Override
    protected void initData() {
        mUser = MyApplication.getGlobalUserBean();
        // Defaults to 0 when the extra is missing, and 0 matches no case in initView.
        mCode = getIntent().getIntExtra("code",0);

    }

    @Override
    protected void initView() {
        tvTitle.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);

        BaseFragment fragment = null;
        switch (mCode){
            case 800009:// 账号管理
                tvTitle.setText("账号管理");
                fragment = AccountFragment.newInstance()
                ;
                break;
            case 800010:// 修改登录密码
                tvTitle.setText("修改登录密码");
                fragment = EditLoginPsdFragment.newInstance();
                break;
            case 800012:// 修改用户资料
                fragment = EditUserDataFragment.newInstance();
                tvTitle.setText("修改资料");
                break;
        }

        // For any code other than the three handled, fragment is still null when it is passed
        // here.
        replaceFragment(fragment);
    }

    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }

}
