/*
 * Feedback form. The user types a message, and commit rejects blank input, then sends the text
 * through makeWords with the global user's id and a per-screen UUID. The screen closes once the
 * server answers successfully.
 */
package com.draletia.gczj.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draletia.gczj.MyApplication;
import com.draletia.gczj.api.DefaultErrorConsumer;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseActivity;
import com.draletia.gczj.bean.BaseBean;
import com.draletia.gczj.bean.UserBean;
import com.draletia.gczj.utils.RxUtils;
import com.draletia.gczj.utils.ToastUtils;

import hczj.net.cn.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WordsActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_word)
    EditText etWord;
    @BindView(R.id.b_commit)
    Button bCommit;
    private UserBean mUser;
    /**
     * Generated once per activity instance in the initializer below. Repeated commits from the
     * same screen therefore send the same id, while each new screen gets a fresh one.
     */
    private String uId;

    {
        uId = UUID.randomUUID().toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_words;
    }

    @Override
    protected void initData() {
        // Read once here; commit dereferences mUser.user, so a global user with a non-null user
        // field must exist before submitting.
        mUser = MyApplication.getGlobalUserBean();
    }

    @Override
    protected void initView() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("意见反馈");
    }

    /**
     * One handler serves both views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.iv_back, R.id.b_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.b_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // Trimming first means input made only of whitespace counts as empty and is rejected with
        // a toast.
        String words = etWord.getText().toString().trim();
        if (TextUtils.isEmpty(words)) {
            ToastUtils.showShort("留言不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", mUser.user.id);
        params.put("id", uId);
        params.put("remark", words);
        // Success shows a toast and closes the screen. A failure goes to DefaultErrorConsumer and
        // leaves the screen open, so a retry reuses the same uId.
        ShipperApi.getInstance().makeWords(params)
                .compose(RxUtils.<BaseBean>switchSchedulers())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        ToastUtils.showShort("留言成功.");
                        finish();
                    }
                }, new DefaultErrorConsumer());
    }
}
