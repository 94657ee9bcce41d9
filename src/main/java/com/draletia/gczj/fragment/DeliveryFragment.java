/*
 * Runs the delivery screen as four tabs that share one container and one RecyclerView. The empty
 * kind shows a SendOutFragment child in fl_send, while "often", "open" and "closed" hide it and
 * show rvBill with OftenAdapter or BillHistoryAdapter. The kind field drives the rest: onClick
 * sets it and swaps visibility and adapter, and loadBills fetches ShipperApi.getBills for that
 * kind into whichever adapter is attached. act runs a change request and then reloads through
 * loadBills, bills reload on every onResume, and reloadSendOut lets the host install a fresh form
 * and refresh the lists.
 */
package com.draletia.gczj.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draletia.gczj.MyApplication;
import com.draletia.gczj.activity.Road4ForBillActivity;
import com.draletia.gczj.adapter.BillHistoryAdapter;
import com.draletia.gczj.adapter.OftenAdapter;
import com.draletia.gczj.api.DefaultErrorConsumer;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.BaseBean;
import com.draletia.gczj.bean.BillBean;
import com.draletia.gczj.utils.RxUtils;

import hczj.net.cn.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 发货: the tabs 发布货源 (SendOutFragment as child), 常发货源, 进行中 and 已关闭 (one list).
 */
public class DeliveryFragment extends BaseFragment {
    @BindView(R.id.fl_send)
    View flSend;
    @BindView(R.id.rv_bill)
    RecyclerView rvBill;

    /**
     * Both adapters are created once in initData and reused across tab switches, so the listeners
     * set in initView stay attached.
     */
    private OftenAdapter oftenAdapter;
    private BillHistoryAdapter historyAdapter;
    /**
     * The list shown: "" for the publish form, else often, open or closed.
     */
    private String kind = "";

    public static BaseFragment newInstance() {
        return new DeliveryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_delivery;
    }

    @Override
    protected void initData() {
        oftenAdapter = new OftenAdapter(null);
        historyAdapter = new BillHistoryAdapter(null);
    }

    @Override
    protected void initView() {
        // No adapter is set here; rvBill gets one only when a list tab is chosen in onClick.
        rvBill.setLayoutManager(new LinearLayoutManager(mActivity));
        oftenAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BillBean.Bill bill = oftenAdapter.getItem(position);
                // tv_publish opens Road4ForBillActivity with code 300001 and the bill; any other
                // child is taken as delete, which removes the often bill and reloads the list.
                if (view.getId() == R.id.tv_publish) {
                    Road4ForBillActivity.startActivity(mActivity, 300001, bill);
                } else {
                    act(ShipperApi.getInstance().deleteOftenBill(bill.id));
                }
            }
        });
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BillBean.Bill bill = historyAdapter.getItem(position);
                // first is true for tv_1. The same view means different actions on open and closed
                // rows, so the choice also depends on the adapter's closed flag set in onClick.
                boolean first = view.getId() == R.id.tv_1;
                if (first != historyAdapter.isClosed()) { // 关闭货源 on open rows, 删除 on closed ones
                    // Example: on the closed tab, a tap on the other view gives first false and
                    // isClosed true; they differ, so deleteBill runs. tv_1 on an open row closes
                    // the bill, and the remaining two cases publish again.
                    act(first ? ShipperApi.getInstance().closeBill(bill.id) : ShipperApi.getInstance().deleteBill(bill.id));
                } else { // 重发
                    Road4ForBillActivity.startActivity(mActivity, 300001, bill);
                }
            }
        });
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap opens Road4ForBillActivity with code 300002 and the bill, a different
                // code from the 300001 used to publish again.
                Road4ForBillActivity.startActivity(mActivity, 300002, historyAdapter.getItem(position));
            }
        });
        // The form is installed with replace, so a later call swaps out the old child instead of
        // stacking a second one.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_send, SendOutFragment.newInstance()).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the publish tab is shown, loadBills returns at once, so resuming on that tab sends
        // no request.
        loadBills();
    }

    @OnClick({R.id.tv_tab_send, R.id.tv_tab_often, R.id.tv_tab_open, R.id.tv_tab_closed})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_send:
                kind = "";
                break;
            case R.id.tv_tab_often:
                kind = "often";
                break;
            case R.id.tv_tab_open:
                kind = "open";
                break;
            case R.id.tv_tab_closed:
                kind = "closed";
                break;
        }
        // Visibility, the closed flag and the adapter are all set before loadBills, because the
        // load callback picks its target by checking which adapter rvBill holds.
        flSend.setVisibility(kind.isEmpty() ? View.VISIBLE : View.GONE);
        rvBill.setVisibility(kind.isEmpty() ? View.GONE : View.VISIBLE);
        // The flag is set on the history adapter on every tab switch, including the often tab; it
        // only has an effect while that adapter is attached.
        historyAdapter.setIsClosed("closed".equals(kind));
        rvBill.setAdapter("often".equals(kind) ? oftenAdapter : historyAdapter);
        loadBills();
    }

    /**
     * A fresh publish form, and the lists loaded again.
     */
    public void reloadSendOut() {
        // Replacing the child discards whatever the old form held.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_send, SendOutFragment.newInstance()).commit();
        loadBills();
    }

    private void loadBills() {
        // An empty kind means the form tab, which has no list to fetch.
        if (kind.isEmpty()) return;
        ShipperApi.getInstance().getBills(MyApplication.getGlobalUserBean().user.id, kind)
                .compose(RxUtils.<BillBean>switchSchedulers())
                .subscribe(new Consumer<BillBean>() {
                    @Override
                    public void accept(BillBean billBean) throws Exception {
                        // The reply goes to whichever adapter rvBill holds when it arrives;
                        // onClick sets that adapter before the request is sent.
                        if (rvBill.getAdapter() == oftenAdapter) {
                            oftenAdapter.setNewData(billBean.list);
                        } else {
                            historyAdapter.setNewData(billBean.list);
                        }
                    }
                }, new DefaultErrorConsumer());
    }

    private void act(Observable<BaseBean> request) {
        // Failures go to DefaultErrorConsumer and skip the reload, so the list keeps its current
        // rows.
        request.compose(RxUtils.<BaseBean>switchSchedulers())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        loadBills();
                    }
                }, new DefaultErrorConsumer());
    }
}
