/*
 * Edits the logged-in user's name. initData takes the user from MyApplication, initView fills the
 * field from it, and b_commit sends the trimmed name to ShipperApi.editUserData. Only after the
 * server accepts is the name written into that user object and a UserChangeEvent posted, so
 * listening screens can refresh before the activity finishes.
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
import com.draletia.gczj.bean.UserBean;
import com.draletia.gczj.bean.UserChangeEvent;
import com.draletia.gczj.utils.RxUtils;
import com.draletia.gczj.utils.ToastUtils;

import hczj.net.cn.R;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改资料: the user's name.
 */
public class EditUserDataFragment extends BaseFragment {
    @BindView(R.id.et_name)
    EditText etName;
    /**
     * Holds the user field of the bean MyApplication returns, so writing its name changes that
     * bean's user.
     */
    private UserBean.User mUser;

    public static BaseFragment newInstance() {
        return new EditUserDataFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_user_data;
    }

    @Override
    protected void initData() {
        mUser = MyApplication.getGlobalUserBean().user;
    }

    @Override
    protected void initView() {
        etName.setText(mUser.name);
    }

    @OnClick(R.id.b_commit)
    public void onClick() {
        // Declared final so the success callback can capture it.
        final String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名");
            return;
        }
        ShipperApi.getInstance().editUserData(mUser.id, name)
                .compose(RxUtils.<BaseBean>switchSchedulers())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        // The name is written only on success, so a failed request leaves the old
                        // name in place.
                        mUser.name = name;
                        EventBus.getDefault().post(new UserChangeEvent());
                        ToastUtils.showShort("修改成功");
                        mActivity.finish();
                    }
                }, new DefaultErrorConsumer());
    }
}
