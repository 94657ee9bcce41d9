/*
 * Shows one row per ServiceBean with its type title, so every item needs a non-null type.
 */
package com.draletia.gczj.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draletia.gczj.bean.ServiceBean;

import hczj.net.cn.R;

import java.util.List;

public class HelpTypeAdapter extends BaseQuickAdapter<ServiceBean, BaseViewHolder> {

    public HelpTypeAdapter(@Nullable List<ServiceBean> data) {
        super(R.layout.item_help, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceBean item) {
        helper.setText(R.id.tv_title, item.type.title);
    }
}
