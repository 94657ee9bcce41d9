/*
 * Two-level expandable list. TYPE rows are ExpandableType headers with an arrow icon, and CONTENT
 * rows show an ExpandableContent's text. Tapping a header calls expand or collapse at its current
 * position, which inserts or removes its sub items in the data list and so shifts the rows below.
 * Each entity's item type picks the layout registered in the constructor.
 */
package com.draletia.gczj.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draletia.gczj.bean.ExpandableContent;
import com.draletia.gczj.bean.ExpandableType;

import hczj.net.cn.R;

import java.util.List;

public class ServiceDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * These values are the keys passed to addItemType, so an entity whose item type is neither 0
     * nor 1 has no registered layout.
     */
    public static final int TYPE = 0;
    public static final int CONTENT = 1;

    public ServiceDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE, R.layout.expandable_type);
        addItemType(CONTENT, R.layout.expandable_content);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE:
                final ExpandableType type = (ExpandableType) item;
                // expand_down marks an open header and expand_up a closed one; this is recomputed
                // on every bind after expand or collapse.
                if (type.isExpanded()) {
                    helper.setImageResource(R.id.iv_expand, R.mipmap.expand_down);
                } else {
                    helper.setImageResource(R.id.iv_expand, R.mipmap.expand_up);
                }
                helper.setText(R.id.tv_type, type.title);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time instead of being captured at bind
                        // time. Expanding an earlier header shifts rows, for example moving a
                        // header from position 2 to 3 after the header at 0 opens one child.
                        int pos = helper.getAdapterPosition();
                        if (type.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case CONTENT:
                ExpandableContent content = (ExpandableContent) item;
                helper.setText(R.id.tv_content, content.content);
                break;
        }
    }
}
