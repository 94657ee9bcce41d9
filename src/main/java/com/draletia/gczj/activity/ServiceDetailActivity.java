/*
 * Shows one service's information entries as expandable rows. A caller starts it through
 * startActivity with a ServiceBean in the intent. initData turns each ServiceInfo into a header
 * row (id, title) that holds a single content child (remark). initView then shows the bean's type
 * title in the header bar and hands the built list to ServiceDetailAdapter. initView reads
 * serviceBean and mData, so initData must already have run.
 */
package com.draletia.gczj.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draletia.gczj.adapter.ServiceDetailAdapter;
import com.draletia.gczj.base.BaseActivity;
import com.draletia.gczj.bean.ExpandableContent;
import com.draletia.gczj.bean.ExpandableType;
import com.draletia.gczj.bean.ServiceBean;
import com.draletia.gczj.bean.ServiceInfo;

import hczj.net.cn.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_service_detail)
    RecyclerView rv_service_detail;
    private ServiceBean serviceBean;
    private ArrayList<MultiItemEntity> mData;

    /**
     * The extra key "service" here must match the key read back in initData, or the bean arrives
     * as null.
     */
    public static void startActivity(Context context, ServiceBean serviceBean) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("service", serviceBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_detail;
    }

    @Override
    protected void initData() {
        // getSerializableExtra returns null when the extra is missing, so starting this screen
        // without the bean makes the next line throw.
        serviceBean = (ServiceBean) getIntent().getSerializableExtra("service");
        mData = new ArrayList<>();
        List<ServiceInfo> infos = serviceBean.infos;
        // Only headers go into mData, and each holds its content as a sub item. For example, three
        // infos give three rows at first, and a remark enters the list only when the adapter
        // expands its header.
        for (int i = 0; i < infos.size(); i++) {
            ExpandableType type = new ExpandableType(infos.get(i).id, infos.get(i).title);
            ExpandableContent content = new ExpandableContent(infos.get(i).remark);
            type.addSubItem(content);
            mData.add(type);
        }
    }

    @Override
    protected void initView() {
        tv_title.setText(serviceBean.type.title);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // mActivity comes from BaseActivity and serves as the context for the layout manager.
        rv_service_detail.setLayoutManager(new LinearLayoutManager(mActivity));
        ServiceDetailAdapter adapter = new ServiceDetailAdapter(mData);
        rv_service_detail.setAdapter(adapter);
    }
}
