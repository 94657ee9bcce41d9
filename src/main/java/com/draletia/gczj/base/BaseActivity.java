/*
 * Common skeleton of the activities. onCreate sets the layout from getLayoutId, binds the
 * ButterKnife views, then runs initData and initView in that order, so both can use bound views
 * and initView can rely on what initData set.
 */
package com.draletia.gczj.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import hczj.net.cn.R;

public abstract class BaseActivity extends AppCompatActivity {
    protected BaseActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData(savedInstanceState);
        initView();
    }

    public abstract int getLayoutId();

    /**
     * Subclasses that need the saved state override this. The default ignores the state and calls
     * the no-argument initData.
     */
    public void initData(Bundle savedInstanceState) {
        initData();
    }

    protected abstract void initData();

    protected abstract void initView();

    /**
     * Shows the fragment in the layout's fl_container.
     */
    public void replaceFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }
}
