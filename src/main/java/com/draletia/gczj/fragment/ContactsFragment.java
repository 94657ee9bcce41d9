/*
 * Shows the user's saved contacts and lets the host activity pick one. The contact passed in
 * through the arguments is marked in the list. A row tap posts a ContactEvent on the default
 * EventBus and finishes the activity, while the row's child views delete a contact or make it the
 * default. The list comes from ShipperApi.getContacts for the logged-in user and is fetched again
 * on every onResume and after each successful delete or default change. The fragment must be
 * hosted by Road4SendOutActivity, whose manage view toggles the adapter's manage mode.
 */
package com.draletia.gczj.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draletia.gczj.MyApplication;
import com.draletia.gczj.activity.Road4SendOutActivity;
import com.draletia.gczj.adapter.ContactsAdapter;
import com.draletia.gczj.api.DefaultErrorConsumer;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.BaseBean;
import com.draletia.gczj.bean.ContactBean;
import com.draletia.gczj.bean.ContactEvent;
import com.draletia.gczj.utils.RxUtils;

import hczj.net.cn.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 常用联系人: a tap picks the contact; the title bar's manage button shows each row's delete and
 * edit (edit makes the contact the default).
 */
public class ContactsFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private ContactsAdapter mAdapter;

    /**
     * The contact is stored under the key "contact", which initData reads back; a null contact
     * leaves no row marked.
     */
    public static BaseFragment newInstance(ContactBean.Contacts contact, int code) {
        ContactsFragment fragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contact", contact);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void initData() {
        // The adapter starts with no rows; load fills it once the request returns.
        mAdapter = new ContactsAdapter(null);
        ContactBean.Contacts contact = (ContactBean.Contacts) getArguments().getSerializable("contact");
        if (contact != null) mAdapter.setSelectedId(contact.id);
    }

    @Override
    protected void initView() {
        rvList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item goes unchanged to whoever subscribes to ContactEvent, then the
                // picker activity closes; nothing is returned through an activity result.
                EventBus.getDefault().post(new ContactEvent(mAdapter.getItem(position)));
                mActivity.finish();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String id = mAdapter.getItem(position).id;
                // Any child view other than tv_delete is treated as the edit button and makes the
                // contact the default, so a new clickable child in the row layout would land in
                // this branch too.
                Observable<BaseBean> request = view.getId() == R.id.tv_delete
                        ? ShipperApi.getInstance().deleteContact(id)
                        : ShipperApi.getInstance().setDefaultContact(id);
                request.compose(RxUtils.<BaseBean>switchSchedulers())
                        .subscribe(new Consumer<BaseBean>() {
                            @Override
                            public void accept(BaseBean baseBean) throws Exception {
                                // The list is fetched again from the server instead of being
                                // edited locally, so the adapter shows what the server holds after
                                // the change; a failure only reaches DefaultErrorConsumer and
                                // leaves the list as it was.
                                load();
                            }
                        }, new DefaultErrorConsumer());
            }
        });
        ((Road4SendOutActivity) mActivity).getManageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the host's manage view flips the adapter's manage flag, and
                // notifyDataSetChanged rebinds every row so the delete and edit views appear or
                // hide together. The cast above throws ClassCastException if another activity
                // hosts this fragment.
                mAdapter.setManageShow(!mAdapter.getManageShow());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in initView also refreshes the list after returning from the
        // add screen opened by b_add.
        load();
    }

    private void load() {
        ShipperApi.getInstance().getContacts(MyApplication.getGlobalUserBean().user.id)
                .compose(RxUtils.<ContactBean>switchSchedulers())
                .subscribe(new Consumer<ContactBean>() {
                    @Override
                    public void accept(ContactBean contactBean) throws Exception {
                        mAdapter.setNewData(contactBean.list);
                    }
                }, new DefaultErrorConsumer());
    }

    @OnClick(R.id.b_add)
    public void onClick() {
        // Opens Road4SendOutActivity with code 200009; the new contact shows up when onResume
        // reloads the list on return.
        Road4SendOutActivity.startActivity(mActivity, 200009);
    }
}
