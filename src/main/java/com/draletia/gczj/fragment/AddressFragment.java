/*
 * Three-level place picker in a three-column grid. The selection state lives in province and city.
 * A tap fills the first of them that is null and loads its children. Once both are set, a tap ends
 * the choice with that county. load asks getAreas for the children of parentId and puts a made-up
 * whole-area item first, labelled from the same two fields. pick posts the event and closes the
 * host activity, so each picker is used only once.
 */
package com.draletia.gczj.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draletia.gczj.adapter.SelectorAdapter;
import com.draletia.gczj.api.DefaultErrorConsumer;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.AddressEvent;
import com.draletia.gczj.bean.SelectorBean;
import com.draletia.gczj.utils.RxUtils;

import hczj.net.cn.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择地址: province, then city, then county. Each level starts with its whole-area choice:
 * 全国 (province id "-1"), 全省 (city id "-1") or 全市 (county id "01"); the first two end the
 * choice at once. The result goes out as an AddressEvent with the code the picker was opened with.
 */
public class AddressFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Read from the arguments in initData and only echoed back in the AddressEvent.
     */
    private int mType;
    private AddressEvent.Area province, city;
    private SelectorAdapter mAdapter;

    public static BaseFragment newInstance(int type) {
        AddressFragment fragment = new AddressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_selector;
    }

    @Override
    protected void initData() {
        mType = getArguments().getInt("type");
    }

    @Override
    protected void initView() {
        rvList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // Starts empty; the first load fills it.
        rvList.setAdapter(mAdapter = new SelectorAdapter(null));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectorBean item = mAdapter.getItem(position);
                AddressEvent.Area area = new AddressEvent.Area(item.id, item.title);
                // The level of a tap is inferred from which fields are still null. The first tap
                // sets province, the second sets city, and the third is the county.
                if (province == null) {
                    province = area;
                } else if (city == null) {
                    city = area;
                } else {
                    pick(area);
                    return;
                }
                // Only the whole-area items use "-1". At province level it stops with province 全国;
                // at city level it stops with city 全省; county stays null either way. 全市 has id
                // "01" and is a county-level tap, so it already went through pick above.
                if ("-1".equals(item.id)) {
                    pick(null);
                } else {
                    // The tapped id becomes the parent for the next level. The field was set
                    // before this load, so the next whole item gets the next label.
                    load(item.id);
                }
            }
        });
        // First level: province and city are still null, so the whole item becomes 全国 with id
        // "-1".
        load("");
    }

    private void load(String parentId) {
        ShipperApi.getInstance().getAreas(parentId)
                .compose(RxUtils.<SelectorBean.Data>switchSchedulers())
                .subscribe(new Consumer<SelectorBean.Data>() {
                    @Override
                    public void accept(SelectorBean.Data data) throws Exception {
                        SelectorBean whole = new SelectorBean();
                        // Evaluated when the answer arrives, from the fields the tap set. Both
                        // null gives 全国 with "-1"; province only gives 全省 with "-1"; both set
                        // gives 全市 with "01".
                        whole.id = city != null ? "01" : "-1";
                        whole.title = province == null ? "全国" : city == null ? "全省" : "全市";
                        List<SelectorBean> list = new ArrayList<>();
                        list.add(whole);
                        // data.list must be non-null. An empty level still shows its whole item.
                        list.addAll(data.list);
                        mAdapter.setNewData(list);
                    }
                }, new DefaultErrorConsumer());
    }

    private void pick(AddressEvent.Area county) {
        // Posted before finishing, so current subscribers get it; then the host activity closes,
        // and this fragment with it.
        EventBus.getDefault().post(new AddressEvent(mType, province, city, county));
        mActivity.finish();
    }
}
