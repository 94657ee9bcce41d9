/*
 * Lets the user pick a goods type from a three-column grid. initView creates the SelectorAdapter
 * and wires the tap, which posts a GoodsTypeEvent on the default EventBus and finishes the host
 * activity. It then fetches the "goodsType" selector list and fills the grid. There is no reload:
 * the list is fetched once each time the view is built.
 */
package com.draletia.gczj.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draletia.gczj.adapter.SelectorAdapter;
import com.draletia.gczj.api.DefaultErrorConsumer;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.GoodsTypeEvent;
import com.draletia.gczj.bean.SelectorBean;
import com.draletia.gczj.utils.RxUtils;

import hczj.net.cn.R;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择货物类型: a tap posts the type and closes.
 */
public class GoodsFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private SelectorAdapter mAdapter;

    public static BaseFragment newInstance() {
        return new GoodsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_selector;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Three choices per row.
        rvList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // The adapter is created here, not in initData, and holds no data until the request
        // returns.
        rvList.setAdapter(mAdapter = new SelectorAdapter(null));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item goes unchanged to whoever subscribes to GoodsTypeEvent.
                EventBus.getDefault().post(new GoodsTypeEvent(mAdapter.getItem(position)));
                mActivity.finish();
            }
        });
        // Errors go to DefaultErrorConsumer and leave the grid empty, with nothing to tap.
        ShipperApi.getInstance().getSelectors("goodsType")
                .compose(RxUtils.<SelectorBean.Data>switchSchedulers())
                .subscribe(new Consumer<SelectorBean.Data>() {
                    @Override
                    public void accept(SelectorBean.Data data) throws Exception {
                        mAdapter.setNewData(data.list);
                    }
                }, new DefaultErrorConsumer());
    }
}
