/*
 * Renders one history bill per row. Each row has a route line in which an arrow image replaces a
 * placeholder, a detail line joined from optional cargo fields, and a contact count with the
 * number in red. The labels of its two action buttons depend on the adapter-wide isClosed flag.
 * Clicks on tv_1 and tv_2 go to the owner's child-click listener, which has to read isClosed() to
 * know which action each label stands for.
 */
package com.draletia.gczj.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draletia.gczj.bean.BillBean;
import com.draletia.gczj.utils.NumUtils;
import com.draletia.gczj.widget.CenterAlignImageSpan;

import hczj.net.cn.R;

import java.util.List;

public class BillHistoryAdapter extends BaseQuickAdapter<BillBean.Bill, BaseViewHolder> {
    /**
     * Applies to every row at once. setIsClosed only stores the value, so the caller must refresh
     * the list before existing rows show the other labels.
     */
    private boolean isClosed = false;

    public BillHistoryAdapter(@Nullable List<BillBean.Bill> data) {
        super(R.layout.item_bill_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillBean.Bill item) {
        // Open bills show "关闭货源" and "重发"; closed bills show "重发" and "删除". The same view ids
        // therefore carry different actions in each state.
        if (!isClosed) {
            helper.setText(R.id.tv_1, "关闭货源");
            helper.setText(R.id.tv_2, "重发");
        } else {
            helper.setText(R.id.tv_1, "重发");
            helper.setText(R.id.tv_2, "删除");
        }

        // "aoa" is a three-character marker between source and destination, and the span below
        // draws the arrow drawable in place of exactly those characters.
        String address = item.srcAddress2 + "aoa" + item.destAddress2;
        SpannableString ss = new SpannableString(address);
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.arrow);
        // An ImageSpan draws its drawable at its bounds, so without this call the arrow would have
        // zero size.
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

        // Each present segment is appended with a trailing " / " separator, and segments whose
        // formatted range is empty are skipped.
        if (!TextUtils.isEmpty(str_weight)) str_detail += str_weight + "吨 / ";
        if (!TextUtils.isEmpty(str_v)) str_detail += str_v + "方 / ";
        if (!TextUtils.isEmpty(str_len)) str_detail += str_len + "米 / ";
        if (!TextUtils.isEmpty(item.modelTitle1)) str_detail += item.modelTitle1 + " / ";
        if (!TextUtils.isEmpty(item.modelTitle2)) str_detail += item.modelTitle2 + " / ";
        if (!TextUtils.isEmpty(item.modelTitle3)) str_detail += item.modelTitle3 + " / ";
        try {
            // Strips the last separator. For example "Steel / 10-20吨 / " becomes "Steel / 10-20吨".
            // If nothing was appended, lastIndexOf gives -1, substring throws, and the catch
            // leaves the text as "".
            str_detail = str_detail.substring(0, str_detail.lastIndexOf(" / "));
        } catch (Exception e) {
        }
        // A count of zero shows a fixed "no contacts yet" text instead of a number.
        if (item.contactTimes == 0) {
            helper.setText(R.id.tv_0, "暂无人联系");
        } else {
            String time = String.format("此货源已被联系：%s人次", item.contactTimes + "");
            SpannableString span = new SpannableString(time);
            // Only the digits of the count are colored red. For 5 the text is "此货源已被联系：5人次", and
            // since the prefix has no digits, indexOf finds the "5".
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), time.indexOf(item.contactTimes + ""), time.indexOf(item.contactTimes + "") + (item.contactTimes + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_0, span);
        }
        helper.setText(R.id.tv_detail, str_detail);
        // Registers both buttons for child clicks, so taps reach the owner's child-click listener
        // rather than the row click.
        helper.addOnClickListener(R.id.tv_1).addOnClickListener(R.id.tv_2);
    }

    public void setIsClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    public boolean isClosed() {
        return isClosed;
    }
}
