/*
 * Renders selectable chips. A selected chip gets a colorPrimary background and the rest get the
 * shape drawable. Selection lives in each SelectorBean's isSelected, so the caller changes the
 * bean and refreshes the row.
 */
package com.draletia.gczj.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draletia.gczj.bean.SelectorBean;

import hczj.net.cn.R;

import java.util.List;

public class SelectorAdapter extends BaseQuickAdapter<SelectorBean, BaseViewHolder> {
    public SelectorAdapter(@Nullable List<SelectorBean> data) {
        super(R.layout.item_selector, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectorBean item) {
        helper.setText(R.id.tv_selector, item.title);
        // Both branches set the background, so a reused row never keeps the previous item's
        // highlight.
        if (item.isSelected) {
            helper.setBackgroundColor(R.id.tv_selector, mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            helper.setBackgroundRes(R.id.tv_selector, R.drawable.shape_selector_bg);
        }
    }
}
