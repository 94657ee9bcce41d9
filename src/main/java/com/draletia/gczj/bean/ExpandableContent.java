/*
 * Child row of the help list: one answer text. getItemType returns CONTENT, so
 * ServiceDetailAdapter can tell it apart from the ExpandableType rows it sits under.
 */
package com.draletia.gczj.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draletia.gczj.adapter.ServiceDetailAdapter;

public class ExpandableContent implements MultiItemEntity {
    public String content;

    public ExpandableContent(String content) {
        this.content = content;
    }

    @Override
    public int getItemType() {
        return ServiceDetailAdapter.CONTENT;
    }
}
