/*
 * Hosts the pickers used while posting a shipment: origin and destination, vehicle type and
 * length, goods type and contacts. Three starters put a type code in the intent and, for some
 * codes, selection lists or a contact. initData reads the type, and initView reads the remaining
 * extras only for the code that needs them before setting the title and fragment. The header's
 * manage text is shown only for the contact codes and is exposed through getManageView.
 */
package com.draletia.gczj.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draletia.gczj.base.BaseActivity;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.ContactBean;
import com.draletia.gczj.bean.SelectorBean;
import com.draletia.gczj.fragment.AddressFragment;
import com.draletia.gczj.fragment.CarLengthFragment;
import com.draletia.gczj.fragment.ContactsAddFragment;
import com.draletia.gczj.fragment.ContactsFragment;
import com.draletia.gczj.fragment.GoodsFragment;

import hczj.net.cn.R;

import java.io.Serializable;
import java.util.List;

/**
 * 发车相关
 */
public class Road4SendOutActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_manage)
    TextView tv_manage;

    private int type;
    /**
     * Holds the fragment most recently placed by initView.
     */
    private BaseFragment currFragment;
    private List<SelectorBean> typeBeans;
    private List<SelectorBean> lengthBeans;

    public static void startActivity(Context context, int type){
        Intent intent = new Intent(context, Road4SendOutActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * The lists go in through Serializable casts, so the passed List instances must really be
     * serializable, such as ArrayList, or the cast throws ClassCastException; initView reads them
     * back only for type 200005.
     */
    public static void startActivity(Context context, int type, List<SelectorBean> typeSelected, List<SelectorBean> lengthSelected){
        Intent intent = new Intent(context, Road4SendOutActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("carType", (Serializable) typeSelected);
        intent.putExtra("carLength", (Serializable) lengthSelected);
        context.startActivity(intent);
    }
    /**
     *
     * @param context
     * @param type 类型
     * @param contact 筛选后的联系人
     */
    public static void startActivity(Context context, int type, ContactBean.Contacts contact){
        // The contact goes in under the key contact and is read back only when the type is 200008.
        Intent intent = new Intent(context, Road4SendOutActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("contact",contact);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road4_send_out;
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which no case handles, so only the back arrow is shown.
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    protected void initView() {
        ivBack.setVisibility(View.VISIBLE);

        // Paired codes open the same page: 21004 and 200004 both open the origin picker, and
        // 200014 and 200024 both open the destination picker. AddressFragment receives the raw
        // code rather than a shared one.
        switch (type){
            case 21004:
            case 200004: // 选择起始地
                tvTitle.setText("选择起始地");
                replaceFragment(currFragment = AddressFragment.newInstance(type));
                break;
            case 200005: // 选择车型车长
                tvTitle.setText("选择车型车长");
                // Unchecked casts; either list is null if its extra was not supplied, and that
                // null is passed on to the fragment.
                typeBeans = ( List<SelectorBean> ) getIntent().getSerializableExtra("carType");
                lengthBeans = ( List<SelectorBean> ) getIntent().getSerializableExtra("carLength");
                replaceFragment(currFragment = CarLengthFragment.newInstance(typeBeans,lengthBeans));
                break;
            case 200006: // 筛选货物类型
                tvTitle.setText("选择货物类型");
                replaceFragment(currFragment = GoodsFragment.newInstance());
                break;
            case 200008: // 选择联系人
            case 200018: // 发车联系人
                tvTitle.setText("常用联系人");
                tv_manage.setVisibility(View.VISIBLE);
                // 200018 always starts without a preselected contact, while 200008 passes the
                // contact from the intent along with its own code.
                if(200018 == type){
                    // 发车选择联系人
                    replaceFragment(currFragment = ContactsFragment.newInstance(null, 200018));
                }else{
                    replaceFragment(currFragment = ContactsFragment.newInstance((ContactBean.Contacts) getIntent().getSerializableExtra("contact"), 200008));
                }
                break;
            case 200009: // 新增联系人
                tvTitle.setText("新增联系人");
                replaceFragment(currFragment = ContactsAddFragment.newInstance());
                break;
            case 200014:
            case 200024: // 选择目的地
                tvTitle.setText("选择目的地");
                replaceFragment(currFragment = AddressFragment.newInstance(type));
                break;
            // tvTitle is not changed for this code.
            case 200025: // 筛选车型车长
                replaceFragment(currFragment = CarLengthFragment.newInstance());
                break;
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }

    /**
     * Delegates unchanged, so key handling matches the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the manage TextView, which initView makes visible only for codes 200008 and 200018.
     */
    public TextView getManageView(){
        return tv_manage;
    }
}
