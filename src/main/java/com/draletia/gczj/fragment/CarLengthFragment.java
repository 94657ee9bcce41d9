/*
 * Two grids built by the same show method. Car types use four columns with at most three picked;
 * car lengths allow at most two. Each grid's SelectorBeans carry their own isSelected flag. A tap
 * toggles it unless the limit is reached. The fetched list is preselected by id from the lists
 * passed to newInstance. On confirm, selected collects the flagged items of both adapters into a
 * CarTypeLengthEvent and the host activity closes.
 */
package com.draletia.gczj.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draletia.gczj.adapter.SelectorAdapter;
import com.draletia.gczj.api.DefaultErrorConsumer;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.CarTypeLengthEvent;
import com.draletia.gczj.bean.SelectorBean;
import com.draletia.gczj.utils.RxUtils;
import com.draletia.gczj.utils.ToastUtils;

import hczj.net.cn.R;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择车型车长: up to three types and two lengths; the lists passed in start selected.
 */
public class CarLengthFragment extends BaseFragment {
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.rv_length)
    RecyclerView rvLength;

    private SelectorAdapter typeAdapter, lengthAdapter;

    public static BaseFragment newInstance() {
        // No earlier choice: both lists are null, so nothing starts selected.
        return newInstance(null, null);
    }

    public static BaseFragment newInstance(List<SelectorBean> types, List<SelectorBean> lengths) {
        CarLengthFragment fragment = new CarLengthFragment();
        Bundle bundle = new Bundle();
        // The casts need Serializable lists, such as ArrayList, or null. SelectorBean itself is
        // Serializable.
        bundle.putSerializable("carType", (Serializable) types);
        bundle.putSerializable("carLength", (Serializable) lengths);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car_length;
    }

    @Override
    protected void initData() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        // The kind strings are getSelectors kinds, and 3 and 2 are the selection limits. A null
        // list means nothing is preselected.
        typeAdapter = show(rvType, "carType", (List<SelectorBean>) getArguments().getSerializable("carType"), 3);
        lengthAdapter = show(rvLength, "carLength", (List<SelectorBean>) getArguments().getSerializable("carLength"), 2);
    }

    /**
     * Returns the adapter at once while the list loads. Until the answer arrives, the grid is
     * empty and selected finds nothing.
     */
    private SelectorAdapter show(RecyclerView rv, String kind, final List<SelectorBean> selected, final int max) {
        final SelectorAdapter selectorAdapter = new SelectorAdapter(null);
        rv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rv.setAdapter(selectorAdapter);
        selectorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectorBean item = selectorAdapter.getItem(position);
                // Deselecting is always allowed. Selecting is refused once the selected count
                // reaches max: with max 2 and two chosen, a third tap only shows the toast.
                if (!item.isSelected && selected(selectorAdapter).size() >= max) {
                    ToastUtils.showShort("最多选择" + max + "个");
                    return;
                }
                item.isSelected = !item.isSelected;
                // Only this cell is rebound, since only its flag changed.
                selectorAdapter.notifyItemChanged(position);
            }
        });
        ShipperApi.getInstance().getSelectors(kind)
                .compose(RxUtils.<SelectorBean.Data>switchSchedulers())
                .subscribe(new Consumer<SelectorBean.Data>() {
                    @Override
                    public void accept(SelectorBean.Data data) throws Exception {
                        // Matching is by id, because the passed lists hold different objects from
                        // the ones parsed here.
                        for (SelectorBean item : data.list) {
                            if (selected != null) {
                                for (SelectorBean s : selected) {
                                    // |= keeps an item selected once any id has matched, so the
                                    // inner loop needs no break. item.id must be non-null for
                                    // equals.
                                    item.isSelected |= item.id.equals(s.id);
                                }
                            }
                        }
                        selectorAdapter.setNewData(data.list);
                    }
                }, new DefaultErrorConsumer());
        return selectorAdapter;
    }

    /**
     * Rebuilt from the adapter's data on every call rather than tracked, so it always agrees with
     * the flags.
     */
    private static ArrayList<SelectorBean> selected(SelectorAdapter adapter) {
        ArrayList<SelectorBean> list = new ArrayList<>();
        for (SelectorBean item : adapter.getData()) {
            if (item.isSelected) list.add(item);
        }
        return list;
    }

    @OnClick(R.id.b_sure)
    public void onClick() {
        // Both lists are new ArrayLists built from the current flags at the moment of confirm.
        EventBus.getDefault().post(new CarTypeLengthEvent(selected(typeAdapter), selected(lengthAdapter)));
        mActivity.finish();
    }
}
