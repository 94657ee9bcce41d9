/*
 * Builds a help screen from two levels of server data: a list of help categories, then the entries
 * of each category. initView starts an RxJava chain that splits the category list into single
 * categories and fetches each category's entries with a blocking call on an IO thread. It pairs
 * each category with its entries as a ServiceBean, keeping server order. Back on the main thread,
 * the first ServiceBean fills the expandable hot list and the rest fill the two-column grid whose
 * adapter initData creates. Tapping a grid item opens ServiceDetailActivity for that category.
 */
package com.draletia.gczj.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draletia.gczj.adapter.HelpTypeAdapter;
import com.draletia.gczj.adapter.ServiceDetailAdapter;
import com.draletia.gczj.api.DefaultErrorConsumer;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseActivity;
import com.draletia.gczj.bean.ExpandableContent;
import com.draletia.gczj.bean.ExpandableType;
import com.draletia.gczj.bean.ServiceBean;
import com.draletia.gczj.bean.ServiceInfo;
import com.draletia.gczj.bean.ServiceInfoType;
import com.draletia.gczj.bean.ServiceInfoTypeBean;
import com.draletia.gczj.utils.RxUtils;

import hczj.net.cn.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_question)
    RecyclerView rvQuestion;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    @BindView(R.id.tv_hot)
    TextView tvHot;

    /**
     * Grid adapter, created in initData with no data and filled later by showQuestionList; it must
     * exist before the request result arrives.
     */
    private HelpTypeAdapter mHelpAdapter;
    /**
     * Rebuilt from scratch on every showHot call; holds one ExpandableType per hot entry, each
     * with exactly one ExpandableContent child.
     */
    private ArrayList<MultiItemEntity> mData;//展开内容

    /**
     * First category of the last successful load; it is shown as the hot section and left out of
     * the grid.
     */
    private ServiceBean hotServiceBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initData() {
        // Two columns, so categories are laid out in pairs.
        rvQuestion.setLayoutManager(new GridLayoutManager(mActivity,2));
        rvQuestion.setAdapter(mHelpAdapter = new HelpTypeAdapter(null));

        mHelpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Grid items are the ServiceBean objects passed to showQuestionList, so this cast
                // holds only while that is the sole source of data.
                ServiceBean serviceInfo = (ServiceBean) adapter.getData().get(position);
                ServiceDetailActivity.startActivity(mActivity,serviceInfo);
            }
        });
    }

    @Override
    protected void initView() {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle.setText("帮助中心");

        // toList further down waits for every category before emitting one list, so an error from
        // the first request or from any single category's fetch goes to DefaultErrorConsumer and
        // neither list is filled.
        ShipperApi.getInstance().getHelpTypeData()
                .compose(RxUtils.switchSchedulers())
                .concatMap(new Function<ServiceInfoTypeBean, ObservableSource<ServiceInfoType>>() {
                    @Override
                    public ObservableSource<ServiceInfoType> apply(ServiceInfoTypeBean serviceInfoTypeBean) throws Exception {
                        // concatMap keeps the categories in server order, and that order decides
                        // which one becomes the hot section.
                        return Observable.fromIterable(serviceInfoTypeBean.list);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ServiceInfoType, ServiceBean>() {
                    @Override
                    public ServiceBean apply(ServiceInfoType serviceInfoType) throws Exception {
                        // This runs on IO because of the observeOn placed just before the map;
                        // getHelpInfoData returns its list directly and so blocks the thread it
                        // runs on.
                        List<ServiceInfo> helpInfoData = ShipperApi.getInstance().getHelpInfoData(serviceInfoType.id);
                        return new ServiceBean(serviceInfoType, helpInfoData);
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ServiceBean>>() {
                    @Override
                    public void accept(List<ServiceBean> serviceBeans) throws Exception {
                        // An empty result leaves both lists untouched. With four categories, for
                        // example, index 0 becomes hot and indices 1 to 3 go to the grid; with
                        // exactly one category the grid receives an empty sublist.
                        if(serviceBeans.size() > 0){
                            hotServiceBean = serviceBeans.get(0);
                            showHot(hotServiceBean); // 显示热门
                            showQuestionList(serviceBeans.subList(1,serviceBeans.size())); // 显示常见问题
                        }
                    }
                }, new DefaultErrorConsumer());
    }

    /**
     * 显示热门问题
     * @param hotServiceBean
     */
    private void showHot(ServiceBean hotServiceBean) {
        // The section heading comes from the hot category's title.
        tvHot.setText(hotServiceBean.type.title);
        //装载数据
        mData = new ArrayList<>();
        List<ServiceInfo> infos = hotServiceBean.infos;
        // Each entry's id and title form an ExpandableType header, and its remark becomes that
        // header's only sub-item.
        for(int i = 0 ; i < infos.size() ; i ++){

            ExpandableType type = new ExpandableType(infos.get(i).id,infos.get(i).title);
            ExpandableContent content = new ExpandableContent(infos.get(i).remark);
            type.addSubItem(content);
            mData.add(type);
        }

        // A new layout manager and adapter are set on every call rather than updating the old
        // adapter.
        rvHot.setLayoutManager(new LinearLayoutManager(mActivity));
        rvHot.setAdapter(new ServiceDetailAdapter(mData));
    }

    /**
     * 常见问题列表
     * @param serviceInfos
     */
    private void showQuestionList(List<ServiceBean> serviceInfos) {
        // Replaces the grid's contents; these same objects are what the item click handler casts
        // back to ServiceBean.
        mHelpAdapter.setNewData(serviceInfos);
    }

}
