/*
 * Form to add a contact. It checks that name and phone are non-empty after trimming. It then posts
 * them through addContact with the current user's id and the default flag, and closes the host
 * activity when the server answers with code 0. Any failure is toasted and the form stays open.
 */
package com.draletia.gczj.fragment;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.draletia.gczj.MyApplication;
import com.draletia.gczj.api.DefaultErrorConsumer;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.BaseBean;
import com.draletia.gczj.utils.RxUtils;
import com.draletia.gczj.utils.ToastUtils;

import hczj.net.cn.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增联系人
 */
public class ContactsAddFragment extends BaseFragment {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.cb_default)
    CheckBox cbDefault;

    public static BaseFragment newInstance() {
        return new ContactsAddFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts_add;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @OnClick(R.id.b_commit)
    public void onClick() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // Both fields were trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入联系人和电话");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Needs the global user bean to be set; its id ties the new contact to the current user.
        params.put("userId", MyApplication.getGlobalUserBean().user.id);
        params.put("contactor", name);
        params.put("phone", phone);
        // The checkbox goes out as the string "1" or "0", since the form body takes only strings.
        params.put("isDefault", cbDefault.isChecked() ? "1" : "0");
        ShipperApi.getInstance().addContact(params)
                .compose(RxUtils.<BaseBean>switchSchedulers())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        // Reached only when post saw code 0. Nothing is handed back to the
                        // previous screen here.
                        mActivity.finish();
                    }
                }, new DefaultErrorConsumer());
    }
}
