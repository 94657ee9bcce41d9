/*
 * Binds each system message to a row showing its title and its send time exactly as the server
 * string gives it.
 */
package com.draletia.gczj.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draletia.gczj.bean.SysMsgBean;

import hczj.net.cn.R;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<SysMsgBean.Msg, BaseViewHolder> {

    public MsgAdapter(@Nullable List<SysMsgBean.Msg> data) {
        super(R.layout.item_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysMsgBean.Msg item) {
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_time, item.sendTime);
    }
}
