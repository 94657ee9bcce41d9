/*
 * Changes the logged-in user's password. On b_commit it reads the old and new password, refuses to
 * send when either is empty, and calls ShipperApi.editPsd with the stored user's id. Success shows
 * a toast and finishes the host activity; errors go to DefaultErrorConsumer and the form stays
 * open for another try.
 */
package com.draletia.gczj.fragment;

import android.text.TextUtils;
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

/**
 * 修改登录密码
 */
public class EditLoginPsdFragment extends BaseFragment {
    @BindView(R.id.et_old)
    EditText etOld;
    @BindView(R.id.et_new)
    EditText etNew;

    public static BaseFragment newInstance() {
        return new EditLoginPsdFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_login_psd;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @OnClick(R.id.b_commit)
    public void onClick() {
        // Trimming means a password with leading or trailing spaces is sent without them, and a
        // field holding only spaces counts as empty.
        String oldPsd = etOld.getText().toString().trim();
        String psd = etNew.getText().toString().trim();
        if (TextUtils.isEmpty(oldPsd) || TextUtils.isEmpty(psd)) {
            ToastUtils.showShort("请输入原密码和新密码");
            return;
        }
        ShipperApi.getInstance().editPsd(MyApplication.getGlobalUserBean().user.id, oldPsd, psd)
                .compose(RxUtils.<BaseBean>switchSchedulers())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        ToastUtils.showShort("修改成功");
                        // The stored user bean is not changed here; only the server records the
                        // new password.
                        mActivity.finish();
                    }
                }, new DefaultErrorConsumer());
    }
}
