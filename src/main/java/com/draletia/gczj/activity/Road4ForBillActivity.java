/*
 * Displays one bill-related page, chosen by a type code, and passes it the bill from the launch
 * intent. The starter puts the type and bill in the intent, and initData reads them back. initView
 * then sets the title and fragment, and the back arrow finishes the activity.
 */
package com.draletia.gczj.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draletia.gczj.base.BaseActivity;
import com.draletia.gczj.bean.BillBean;
import com.draletia.gczj.fragment.BillDetailFragment;
import com.draletia.gczj.fragment.SendOutFragment;
import com.draletia.gczj.fragment.SupplyDetailFragment;

import hczj.net.cn.R;

/**
 * 其中包含 货源管理的 货源详情 ,货源详细信息
 * 货源管理异常交易详细信息...
 */
public class Road4ForBillActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private int type;
    private BillBean.Bill bill;

    public static void startActivity(Context context, int type, BillBean.Bill bill){
        Intent intent = new Intent(context, Road4ForBillActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("bill", bill);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_road4_for_bill;
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type",0);
        // Null if the caller sent no bill; the cast requires BillBean.Bill to be Serializable.
        bill = (BillBean.Bill) getIntent().getSerializableExtra("bill");
    }

    @Override
    protected void initView() {
        ivBack.setVisibility(View.VISIBLE);
        // Types 300002 and 300003 share a title but load different fragments, and only
        // SendOutFragment also receives the type. Any other type, including the default 0, shows
        // just the header.
        switch (type){
            case 300001: // 发布货源
                tvTitle.setText("货源信息");
                replaceFragment(SendOutFragment.newInstance(type,bill));
                break;
            case 300002: // 货源详情
                tvTitle.setText("货源详情");
                replaceFragment(BillDetailFragment.newInstance(bill));
                break;
            case 300003: // 异常订单详情
                tvTitle.setText("货源详情");
                replaceFragment(SupplyDetailFragment.newInstance(bill));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_back})
    public void onClick() {
        mActivity.finish();
    }

}
