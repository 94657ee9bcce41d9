/*
 * Renders contacts with name and phone, a default marker when isDefault is 1, and a check image on
 * the contact whose id matches setSelectedId. A manage bar with delete and edit appears on every
 * row while setManageShow(true) is in effect. Both setters only store a value, so the caller must
 * refresh the list for changes to show.
 */
package com.draletia.gczj.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draletia.gczj.bean.ContactBean;

import hczj.net.cn.R;

import java.util.List;

public class ContactsAdapter extends BaseQuickAdapter<ContactBean.Contacts, BaseViewHolder> {
    private String id;
    private boolean isShowing = false;

    public ContactsAdapter(@Nullable List<ContactBean.Contacts> data) {
        super(R.layout.item_contacts, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactBean.Contacts item) {
        helper.setText(R.id.tv_name, item.contactor)
                .setText(R.id.tv_phone, item.phone);

        if (item.isDefault == 1) {
            helper.setVisible(R.id.iv_default, true);
        } else {
            helper.setVisible(R.id.iv_default, false);
        }

        // Until setSelectedId is called, id is null and no row is checked. item.id itself must be
        // non-null.
        if (item.id.equals(id)) {
            helper.setVisible(R.id.iv_image, true);
        } else {
            helper.setVisible(R.id.iv_image, false);
        }

        if (isShowing) {
            // setGone's boolean means visible: true shows the bar and false removes it from the
            // layout.
            helper.setGone(R.id.rl_manage, true);
        } else {
            helper.setGone(R.id.rl_manage, false);
        }
        // Delete and edit reach the owner through child-click callbacks carrying the row position.
        helper.addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.tv_edit);
    }

    public void setSelectedId(String id) {
        this.id = id;
    }

    public void setManageShow(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public boolean getManageShow() {
        return isShowing;
    }
}
