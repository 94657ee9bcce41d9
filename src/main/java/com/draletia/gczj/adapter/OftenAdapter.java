/*
 * Renders frequently used bills with the same route line and detail text as the history rows.
 * There is no contact count and no state-dependent labels. Each row offers publish and delete
 * buttons that are reported as child clicks.
 */
package com.draletia.gczj.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draletia.gczj.bean.BillBean;
import com.draletia.gczj.utils.NumUtils;
import com.draletia.gczj.widget.CenterAlignImageSpan;

import hczj.net.cn.R;

import java.util.List;

public class OftenAdapter extends BaseQuickAdapter<BillBean.Bill, BaseViewHolder> {

    public OftenAdapter(@Nullable List<BillBean.Bill> data) {
        super(R.layout.item_bill_often, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillBean.Bill item) {
        // The "aoa" marker sits between the two addresses and is replaced by the arrow image via
        // the span below.
        String address = item.srcAddress2 + "aoa" + item.destAddress2;
        SpannableString ss = new SpannableString(address);
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.arrow);
        // Bounds must be set because an ImageSpan draws its drawable at its bounds; without them
        // the arrow has zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ss.setSpan(new CenterAlignImageSpan(drawable), address.indexOf("aoa"), address.indexOf("aoa") + "aoa".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_start, ss);

        String str_detail = "";
        if (!TextUtils.isEmpty(item.goodsType)) {
            str_detail += item.goodsType + " / ";
        }

        String str_weight = NumUtils.formatToString(item.minWeight, item.maxWeight, "-");
        String str_v = NumUtils.formatToString(item.minVolume, item.maxVolume, "-");
        String str_len = NumUtils.formatToString(item.minLen, item.maxLen, "-");

        // Each present segment ends with " / ", and empty range strings add nothing.
        if (!TextUtils.isEmpty(str_weight)) str_detail += str_weight + "吨 / ";
        if (!TextUtils.isEmpty(str_v)) str_detail += str_v + "方 / ";
        if (!TextUtils.isEmpty(str_len)) str_detail += str_len + "米 / ";
        if (!TextUtils.isEmpty(item.modelTitle1)) str_detail += item.modelTitle1 + " / ";
        if (!TextUtils.isEmpty(item.modelTitle2)) str_detail += item.modelTitle2 + " / ";
        if (!TextUtils.isEmpty(item.modelTitle3)) str_detail += item.modelTitle3 + " / ";
        try {
            // Removes the final separator, so "Steel / 5米 / " becomes "Steel / 5米". With no
            // segments, lastIndexOf returns -1, substring throws, and the caught exception leaves
            // "".
            str_detail = str_detail.substring(0, str_detail.lastIndexOf(" / "));
        } catch (Exception e) {
        }
        helper.setText(R.id.tv_detail, str_detail);
        // tv_name is set to empty text for every row.
        helper.setText(R.id.tv_name, "");
        helper.addOnClickListener(R.id.tv_publish).addOnClickListener(R.id.tv_del);
    }
}
