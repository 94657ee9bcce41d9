/*
 * Parent row of the help list: a help type whose ExpandableContent children the BaseQuickAdapter
 * expandable support shows or hides. getItemType returns TYPE, so ServiceDetailAdapter can tell it
 * apart from CONTENT rows.
 */
package com.draletia.gczj.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draletia.gczj.adapter.ServiceDetailAdapter;

public class ExpandableType extends AbstractExpandableItem<ExpandableContent> implements MultiItemEntity {
    public String id;
    public String title;

    public ExpandableType(String id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return ServiceDetailAdapter.TYPE;
    }
}
