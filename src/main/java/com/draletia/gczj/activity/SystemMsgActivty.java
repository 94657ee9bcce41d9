/*
 * Lists system messages fetched from ShipperApi. initView attaches an empty adapter and then
 * starts the request, and the response replaces the adapter's data. Tapping a row opens
 * AboutActivity on an HTML page whose path is built from the message id.
 */
package com.draletia.gczj.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draletia.gczj.adapter.MsgAdapter;
import com.draletia.gczj.api.DefaultErrorConsumer;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseActivity;
import com.draletia.gczj.bean.SysMsgBean;
import com.draletia.gczj.utils.RxUtils;

import hczj.net.cn.R;

import io.reactivex.functions.Consumer;

public class SystemMsgActivty extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    private MsgAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_msg_activty;
    }

    @Override
    protected void initData() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("系统消息");
    }

    @Override
    protected void initView() {
        rvMsg.setLayoutManager(new LinearLayoutManager(mActivity));
        rvMsg.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        // The adapter starts with null data and is stored in the field at once, because both the
        // click listener and the success callback in getSysMsg read mAdapter.
        rvMsg.setAdapter(mAdapter = new MsgAdapter(null));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SysMsgBean.Msg msg = (SysMsgBean.Msg) adapter.getData().get(position);
                // For a message with id "42" the URL is host() + "UploadFile/SysMsg/42/42.html",
                // and the message title is passed along as the page title.
                AboutActivity.startActivity(mActivity, ShipperApi.host() + "UploadFile/SysMsg/" + msg.id + "/" + msg.id + ".html", msg.title);
            }
        });
        // The request is started only after the adapter exists, since its success callback writes
        // into mAdapter.
        getSysMsg();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * On success the whole list is replaced with sysMsgBean.list, not appended to. On failure
     * DefaultErrorConsumer handles the error and the list stays as it was.
     */
    private void getSysMsg() {
        ShipperApi.getInstance().getSystemMsg()
                .compose(RxUtils.<SysMsgBean>switchSchedulers())
                .subscribe(new Consumer<SysMsgBean>() {
                    @Override
                    public void accept(SysMsgBean sysMsgBean) throws Exception {
                        mAdapter.setNewData(sysMsgBean.list);
                    }
                }, new DefaultErrorConsumer());
    }
}
