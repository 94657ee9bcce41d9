/*
 * Shows one bill handed over in the fragment's arguments. `newInstance` and `withBill` put the
 * bill into a Bundle under "bill", and `initData` reads it back into `mBill`. `initView` then
 * fills the text views from `mBill`, and the route button passes the same bill on to
 * `LineActivity`.
 */
package com.draletia.gczj.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draletia.gczj.activity.LineActivity;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.BillBean;
import com.draletia.gczj.utils.NumUtils;

import hczj.net.cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源详情: route, goods, price, remark and contact, and the route map.
 */
public class BillDetailFragment extends BaseFragment {
    @BindView(R.id.tv_route)
    TextView tvRoute;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    protected BillBean.Bill mBill;

    public static BaseFragment newInstance(BillBean.Bill bill) {
        return withBill(new BillDetailFragment(), bill);
    }

    /**
     * Takes any fragment so that subclasses can reuse it, and the "bill" key must match the one
     * `initData` reads.
     */
    protected static BaseFragment withBill(BaseFragment fragment, BillBean.Bill bill) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bill", bill);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_detail;
    }

    @Override
    protected void initData() {
        // `initView` and `onClick` both use `mBill`, so this has to run before them.
        mBill = (BillBean.Bill) getArguments().getSerializable("bill");
    }

    @Override
    protected void initView() {
        tvRoute.setText(mBill.srcAddress + " → " + mBill.destAddress);
        // The goods line of the bill lists: each present part, joined by " / ".
        String[] parts = {mBill.goodsType,
                unit(NumUtils.formatToString(mBill.minWeight, mBill.maxWeight, "-"), "吨"),
                unit(NumUtils.formatToString(mBill.minVolume, mBill.maxVolume, "-"), "方"),
                unit(NumUtils.formatToString(mBill.minLen, mBill.maxLen, "-"), "米"),
                mBill.modelTitle1, mBill.modelTitle2, mBill.modelTitle3};
        // Null or empty parts are skipped so no empty slot or doubled separator appears; if only
        // the volume range comes out as "5-10", the line reads "5-10方".
        List<String> present = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) present.add(part);
        }
        tvDetail.setText(TextUtils.join(" / ", present));
        // A null or empty amount shows 面议, and otherwise 元 is appended, so "300" shows as "300元".
        tvAmount.setText(TextUtils.isEmpty(mBill.amount) ? "面议" : mBill.amount + "元");
        tvRemark.setText(mBill.remark);
        tvPhone.setText(mBill.phone);
    }

    /**
     * An empty range gives "" rather than a bare unit, so the filter above drops that part.
     */
    private static String unit(String range, String unit) {
        return TextUtils.isEmpty(range) ? "" : range + unit;
    }

    @OnClick(R.id.b_line)
    public void onClick() {
        LineActivity.startActivity(mActivity, mBill);
    }
}
