/*
 * Shows a bill exactly as BillDetailFragment does; only newInstance differs, creating this
 * subclass and passing it to withBill with the bill.
 */
package com.draletia.gczj.fragment;

import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.BillBean;

/**
 * 异常订单详情: the bill's details, shown as BillDetailFragment shows them.
 */
public class SupplyDetailFragment extends BillDetailFragment {

    public static BaseFragment newInstance(BillBean.Bill bill) {
        return withBill(new SupplyDetailFragment(), bill);
    }
}
