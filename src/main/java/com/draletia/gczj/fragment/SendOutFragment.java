/*
 * Form for publishing a new freight bill, or for updating an existing one when the "type" argument
 * is 300001. initData reads the arguments, and initView then fills the form from the bill in
 * update mode. Route, car type and length, goods type and contact are chosen on screens opened
 * through Road4SendOutActivity, and their results arrive as EventBus events that store ids and
 * ranges in fields and set the label texts. Weight and volume come from an in-place dialog.
 * publish checks the required ids, geocodes the start address and then the end address, and sends
 * every field through ShipperApi.editBill.
 */
package com.draletia.gczj.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.draletia.gczj.MyApplication;
import com.draletia.gczj.activity.Road4SendOutActivity;
import com.draletia.gczj.api.DefaultErrorConsumer;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.base.BaseFragment;
import com.draletia.gczj.bean.AddressEvent;
import com.draletia.gczj.bean.BillBean;
import com.draletia.gczj.bean.BillBean2;
import com.draletia.gczj.bean.CarTypeLengthEvent;
import com.draletia.gczj.bean.ContactBean;
import com.draletia.gczj.bean.ContactEvent;
import com.draletia.gczj.bean.GeoBean;
import com.draletia.gczj.bean.GoodsTypeEvent;
import com.draletia.gczj.bean.SelectorBean;
import com.draletia.gczj.bean.UserBean;
import com.draletia.gczj.bean.UserChangeEvent;
import com.draletia.gczj.utils.NumUtils;
import com.draletia.gczj.utils.RxUtils;
import com.draletia.gczj.utils.SizeUtils;
import com.draletia.gczj.utils.ToastUtils;

import hczj.net.cn.R;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//发布与修改
public class SendOutFragment extends BaseFragment {

    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_type_length)
    TextView tvTypeLength;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_v)
    TextView tvV;
    @BindView(R.id.tv_goods_type)
    TextView tvGoodsType;
    /**
     * An EditText bound to R.id.tv_cost. Its trimmed text is sent unchanged as "amount", with no
     * numeric check.
     */
    @BindView(R.id.tv_cost)
    EditText etCost;
    @BindView(R.id.iv_change)
    ImageView ivChange;
    @BindView(R.id.tv_concat)
    TextView tvContact;
    @BindView(R.id.b_publish)
    Button bPublish;
    Unbinder unbinder;
    /**
     * When checked, publish adds saveAs=1. Update mode hides this box and checks it, so every
     * update sends saveAs=1.
     */
    @BindView(R.id.tv_save)
    CheckBox cbSave;
    /**
     * Sent as noSame, "1" when checked and "0" otherwise. initUi restores it from the bill.
     */
    @BindView(R.id.tv_seen)
    CheckBox cbSeen;
    /**
     * Sent as reSend, "1" or "0". clearAll sets it back to checked, so a fresh form defaults to
     * reSend=1.
     */
    @BindView(R.id.tv_auto)
    CheckBox cbAuto;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    /**
     * Its trimmed text is sent as "remark".
     */
    @BindView(R.id.et_mark)
    TextView etMark;


    /**
     * The last car-type and length selections from CarTypeLengthEvent, handed back to the picker
     * when it reopens. clearAll sets them to null, and showCarTypeAndLength runs only after an
     * event has set both.
     */
    private List<SelectorBean> lengthBeans;
    private List<SelectorBean> typeBeans;
    /**
     * The contact handed to the contact picker. It is set either by the default-contact lookup or
     * by a ContactEvent.
     */
    private ContactBean.Contacts contact;
    /**
     * The last address events received. Only clearAll reads these fields, and it resets them to
     * null.
     */
    private AddressEvent startAddressEvent, endAddressEvent;

    /**
     * An empty string means "not chosen". publish refuses to send while srcProvinceId,
     * destProvinceId or contactId is empty, so these three gate every submission.
     */
    private String srcProvinceId = "", srcCityId = "", srcDistrictId = "", destProvinceId = "", destCityId = "", destDistrictId = "", contactId = "";
    private String goodType = "";
    /**
     * Zero is the reset value, set by clearAll and when the number dialog opens. publish sends
     * these doubles as text.
     */
    private double maxWeight = 0, minWeight = 0, maxV = 0, minV = 0;
    private String carTypeId1 = "", carTypeId2 = "", carTypeId3 = "";
    /**
     * str_start is the start label and the geocoding key, sent as srcAddress. str_start2 is sent
     * as srcAddress2. str_end and str_end2 play the same roles for the destination.
     */
    private String str_start = "", str_start2 = "";
    private String str_end = "", str_end2 = "";
    /**
     * Set by showCarTypeAndLength from the chosen length titles, or copied from the bill in update
     * mode.
     */
    private double minLen = 0, maxLen = 0;

    /**
     * Read from the arguments. The value 300001 selects the update path in initView, in the id and
     * state publish sends, and in the success handling.
     */
    private int mType;
    /**
     * Only read when mType is 300001, so that mode needs a non-null bill.
     */
    private BillBean.Bill mBill;
    /**
     * Captured once in initData. Its user.id is used for the contact lookup and sent as ownerId.
     */
    private UserBean mUser;

    /**
     * Creates the fragment in new-publish mode, with type 0 and no bill.
     */
    public static BaseFragment newInstance() {
        SendOutFragment fragment = new SendOutFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putSerializable("bill", null);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With type 300001 the bill must not be null, because initUi and publish read its fields and
     * its id.
     */
    public static BaseFragment newInstance(int type, BillBean.Bill bill) {
        SendOutFragment fragment = new SendOutFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("bill", bill);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The fragment stays registered from attach to detach, so events posted while a picker screen
     * is in front still reach its handlers.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_out;
    }

    /**
     * specialCities is loaded here, and showAddress relies on it when it formats an address.
     */
    @Override
    protected void initData() {
        mUser = MyApplication.getGlobalUserBean();
        mType = getArguments().getInt("type");
        mBill = (BillBean.Bill) getArguments().getSerializable("bill");
        specialCities = Arrays.asList(getResources().getStringArray(R.array.special_city));
    }

    @Override
    protected void initView() {
        // Pads the bottom of the scroll view by the publish button's measured height plus 6dp, so
        // the last fields can scroll clear of the button.
        scrollView.setPadding(0, 0, 0, bPublish.getMeasuredHeight() + SizeUtils.dp2px(6.0F));
        // Keeps the soft keyboard hidden when the screen opens, and the cost field loses focus
        // below for the same reason.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (mType == 300001) {
            initUi();
        }
        etCost.clearFocus();
    }

    /**
     * Resets the form after a successful new publish. contact and contactId are left as they are,
     * so the next bill reuses the same contact. The route texts are not reset, but the cleared
     * province ids block publish until showAddress overwrites those texts.
     */
    private void clearAll() {
        startAddressEvent = null;
        endAddressEvent = null;
        srcProvinceId = "";
        srcCityId = "";
        srcDistrictId = "";
        destProvinceId = "";
        destCityId = "";
        destDistrictId = "";
        typeBeans = null;
        lengthBeans = null;
        maxLen = 0;
        minLen = 0;
        carTypeId1 = "";
        carTypeId2 = "";
        carTypeId3 = "";
        maxWeight = 0;
        minWeight = 0;
        maxV = 0;
        minV = 0;
        goodType = "";
        tvStart.setText("");
        tvEnd.setText("");
        tvTypeLength.setText("");
        tvWeight.setText("");
        tvV.setText("");
        tvGoodsType.setText("");
        etMark.setText("");
        etCost.setText("");
        cbSeen.setChecked(false);
        cbAuto.setChecked(true);
        cbSave.setChecked(false);
    }


    /**
     * Loads the user's contacts and adopts the first one whose isDefault is 1, setting contact,
     * contactId and the label. If none is marked default, nothing changes and publish later asks
     * the user to pick a contact.
     */
    private void getDefaultContact() {
        ShipperApi.getInstance().getContacts(mUser.user.id)
                .compose(RxUtils.switchSchedulers())
                .subscribe(new Consumer<ContactBean>() {
                    @Override
                    public void accept(ContactBean contactBean) throws Exception {
                        List<ContactBean.Contacts> list = contactBean.list;
                        for (ContactBean.Contacts contacts : list) {
                            if (contacts.isDefault == 1) {
                                contact = contacts;
                                showContact(contact);
                                contactId = contact.id;
                                break;
                            }
                        }
                    }
                }, new DefaultErrorConsumer());
    }

    /**
     * Gives every view passed in the normal text colour, as opposed to the "selected" colour the
     * pickers use.
     */
    public void setTextColor(TextView... tvs) {
        for (TextView tv : tvs) {
            tv.setTextColor(getResources().getColor(R.color.text_color));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only while no contact is set: a picked contact or the bill's own stays.
        if (TextUtils.isEmpty(contactId)) getDefaultContact();
    }

    /**
     * Copies the bill into both the visible fields and the fields publish() sends. An update that
     * changes nothing resends the stored ids, ranges, address texts and goods type.
     */
    private void initUi() {
        etName.setText("");
        setTextColor(tvStart, tvEnd, tvTypeLength, tvWeight, tvV, tvGoodsType, etCost);
        tvStart.setText(mBill.srcAddress);
        tvEnd.setText(mBill.destAddress);
        // Builds the label as titles joined by commas, then ";" and the minimum length, then "-"
        // and the maximum length, each part added only when present. For example, titles A and B
        // with lengths 5 and 9 give "A,B;5-9", with the numbers written as Java prints them.
        String str_type_length = "";
        if (!TextUtils.isEmpty(mBill.modelTitle1)) {
            str_type_length += mBill.modelTitle1;
        }
        if (!TextUtils.isEmpty(mBill.modelTitle2)) {
            str_type_length += "," + mBill.modelTitle2;
        }
        if (!TextUtils.isEmpty(mBill.modelTitle3)) {
            str_type_length += "," + mBill.modelTitle3;
        }
        if (mBill.minLen > 0) {
            str_type_length += ";" + mBill.minLen;
        }
        if (mBill.maxLen > 0) {
            str_type_length += "-" + mBill.maxLen;
        }
        tvTypeLength.setText(str_type_length);
        tvWeight.setText(NumUtils.formatToString(mBill.minWeight, mBill.maxWeight, "-"));
        tvV.setText(NumUtils.formatToString(mBill.minVolume, mBill.maxVolume, "-"));
        tvGoodsType.setText(mBill.goodsType);
        etCost.setText(mBill.amount + "");
        etMark.setText(mBill.remark);
        // Shows the bill's phone. contactId is copied at the end of this method, so onResume will
        // not overwrite it with the default contact.
        tvContact.setText("联系人" + mBill.phone);
        // Hidden in update mode and checked, so saveAs=1 is always sent.
        cbSave.setVisibility(View.GONE);
        cbSave.setChecked(true);
        if (mBill.noSame == 1) {
            cbSeen.setChecked(true);
        } else {
            cbSeen.setChecked(false);
        }
        if (mBill.reSend == 1) {
            cbAuto.setChecked(true);
        } else {
            cbAuto.setChecked(false);
        }
        bPublish.setText("更 新");
        carTypeId1 = mBill.modelId1;
        carTypeId2 = mBill.modelId2;
        carTypeId3 = mBill.modelId3;
        minLen = mBill.minLen;
        maxLen = mBill.maxLen;
        minWeight = mBill.minWeight;
        maxWeight = mBill.maxWeight;
        minV = mBill.minVolume;
        maxV = mBill.maxVolume;
        srcProvinceId = mBill.srcProvinceId;
        srcCityId = mBill.srcCityId;
        srcDistrictId = mBill.srcDistrictId;
        str_start = mBill.srcAddress;
        str_start2 = mBill.srcAddress2;
        destProvinceId = mBill.destProvinceId;
        destCityId = mBill.destCityId;
        destDistrictId = mBill.destDistrictId;
        str_end = mBill.destAddress;
        str_end2 = mBill.destAddress2;
        goodType = mBill.goodsType;
        contactId = mBill.contactId;
    }

    @OnClick({R.id.tv_start, R.id.tv_end, R.id.iv_change, R.id.b_publish, R.id.tv_type_length, R.id.tv_weight, R.id.tv_v,
            R.id.tv_goods_type, R.id.tv_cost, R.id.tv_concat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                Road4SendOutActivity.startActivity(mActivity, 200004);

                break;
            case R.id.tv_end:
                Road4SendOutActivity.startActivity(mActivity, 200014);

                break;
            case R.id.tv_type_length:
                Road4SendOutActivity.startActivity(mActivity, 200005, typeBeans, lengthBeans);
                break;
            case R.id.tv_concat:
                Road4SendOutActivity.startActivity(mActivity, 200008, contact);
                break;
            case R.id.tv_goods_type:
                Road4SendOutActivity.startActivity(mActivity, 200006);

                break;
            case R.id.b_publish:
                publish();
                break;
            case R.id.tv_weight:
                onNumberIn("重量");
                break;
            case R.id.tv_v:
                onNumberIn("体积");
                break;
        }
    }

    private void publish() {
        final Map<String, String> params = new HashMap<>();
        // An update reuses the bill's id. A new bill gets a random UUID made on the device.
        if (300001 == mType) params.put("id", mBill.id);
        else params.put("id", UUID.randomUUID().toString());
        String amount = etCost.getText().toString().trim();
        // The checks run in order, and the first failure shows a toast and returns before any
        // network call.
        if (TextUtils.isEmpty(srcProvinceId)) {
            ToastUtils.showShort("请按格式输入正确的起始地");
            return;
        }
        if (TextUtils.isEmpty(destProvinceId)) {
            ToastUtils.showShort("请按格式输入正确的目的地");
            return;
        }
        if (TextUtils.isEmpty(contactId)) {
            ToastUtils.showShort("请选择联系人");
            return;
        }
        // saveAs is only added when the box is checked. It is left out entirely, not sent as "0",
        // when unchecked.
        if (cbSave.isChecked()) params.put("saveAs", "1");
        if (cbSeen.isChecked()) {
            params.put("noSame", "1");
        } else {
            params.put("noSame", "0");
        }
        if (cbAuto.isChecked()) {
            params.put("reSend", "1");
        } else {
            params.put("reSend", "0");
        }
        params.put("ownerId", mUser.user.id);
        params.put("modelId1", carTypeId1);
        params.put("modelId2", carTypeId2);
        params.put("modelId3", carTypeId3);
        params.put("goodsType", goodType);
        params.put("amount", amount);
        // Doubles are joined to strings, so the reset value 0 is sent as "0.0" and 2.5 as "2.5".
        params.put("minWeight", minWeight + "");
        params.put("maxWeight", maxWeight + "");
        params.put("minVolume", minV + "");
        params.put("maxVolume", maxV + "");
        params.put("minLen", minLen + "");
        params.put("maxLen", maxLen + "");
        params.put("remark", etMark.getText().toString().trim());
        params.put("srcProvinceId", srcProvinceId);
        params.put("srcCityId", srcCityId);
        params.put("srcDistrictId", srcDistrictId);
        params.put("srcAddress", str_start);
        params.put("srcAddress2", str_start2);
        params.put("destProvinceId", destProvinceId);
        params.put("destCityId", destCityId);
        params.put("destDistrictId", destDistrictId);
        params.put("destAddress", str_end);
        params.put("destAddress2", str_end2);
        params.put("contactId", contactId);
        //按地址查询起点和终点的经纬度，然后提交
        ShipperApi.getInstance().getLatLngByKey(str_start)
                .flatMap(new Function<GeoBean, ObservableSource<GeoBean>>() {
                    @Override
                    public ObservableSource<GeoBean> apply(GeoBean geoBean) throws Exception {
                        try {
                            // The location text is split as "lng,lat", so "116.4,39.9" gives
                            // srcLat "39.9" and srcLng "116.4". Any failure, such as no geocodes
                            // or a malformed location, stores empty strings and lets the publish
                            // continue.
                            String[] start = geoBean.geocodes.get(0).location.split(",");
                            params.put("srcLat", start[1]);
                            params.put("srcLng", start[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            params.put("srcLat", "");
                            params.put("srcLng", "");
                            Log.i("address", "定位出发点失败");
                        }
                        // The end address is only looked up after the start result has been
                        // written into params.
                        return ShipperApi.getInstance().getLatLngByKey(str_end);
                    }
                }).flatMap(new Function<GeoBean, ObservableSource<BillBean2>>() {
            @Override
            public ObservableSource<BillBean2> apply(GeoBean geoBean) throws Exception {
                try {
                    // Same parsing as for the start point: index 1 goes to destLat and index 0 to
                    // destLng, with empty strings on any failure.
                    String[] end = geoBean.geocodes.get(0).location.split(",");
                    params.put("destLat", end[1]);
                    params.put("destLng", end[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    params.put("destLat", "");
                    params.put("destLng", "");
                    Log.i("address", "定位目的地失败");
                }
                // state is "0" for an update and "1" for a new bill, added just before the request
                // is sent.
                if (300001 == mType) {
                    params.put("state", "0");
                } else {
                    params.put("state", "1");
                }
                return ShipperApi.getInstance().editBill(params);
            }
        }).compose(RxUtils.<BillBean2>switchSchedulers()).subscribe(new Consumer<BillBean2>() {
            @Override
            public void accept(BillBean2 billBean2) throws Exception {
                if (300001 == mType) {
                    ToastUtils.showShort("更新成功.");
                } else {
                    ToastUtils.showShort("发布成功.");
                    ((DeliveryFragment) getParentFragment()).reloadSendOut();
                    clearAll();
                }
            }
        }, new DefaultErrorConsumer());
    }

    /**
     * The type string picks whether the entry goes to weight or volume. The old range and label
     * are cleared as soon as the dialog opens, so closing it without pressing the confirm button
     * leaves the range at 0 with an empty label.
     */
    private void onNumberIn(final String type) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = View.inflate(mActivity, R.layout.dialog_number_in, null);
        final EditText et_1 = view.findViewById(R.id.et_1);
        final EditText et_2 = view.findViewById(R.id.et_2);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_title = view.findViewById(R.id.tv_title);
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        if (type.equals("重量")) {
            maxWeight = 0;
            minWeight = 0;
            tvWeight.setTextColor(getResources().getColor(R.color.text_color_selected));
            tvWeight.setText("");
            tv_title.setText("请输入重量(吨，可只输一个)");
        } else {
            maxV = 0;
            minV = 0;
            tvV.setTextColor(getResources().getColor(R.color.text_color_selected));
            tvV.setText("");
            tv_title.setText("请输入体积(方，可只输一个)");
        }
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String t1 = et_1.getText().toString().trim();
                    String t2 = et_2.getText().toString().trim();
                    if (TextUtils.isEmpty(t1))
                        t1 = "";
                    if (TextUtils.isEmpty(t2))
                        t2 = "";
                    // Either field may be empty. ds[0] becomes the minimum and ds[1] the maximum,
                    // and the same pair is formatted with "-" for the label.
                    double[] ds = NumUtils.parseRange(t1, t2);
                    String text = NumUtils.formatToString(ds[0], ds[1], "-");
                    if (type.equals("重量")) {
                        maxWeight = ds[1];
                        minWeight = ds[0];
                        tvWeight.setTextColor(getResources().getColor(R.color.text_color_selected));
                        tvWeight.setText(text);
                    } else {
                        maxV = ds[1];
                        minV = ds[0];
                        tvV.setTextColor(getResources().getColor(R.color.text_color_selected));
                        tvV.setText(text);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("请输入正确的数字");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Compared against province.id in showAddress to choose a shorter label format.
     */
    private List<String> specialCities;//地址中不显示市一级名称的省份

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChanged(UserChangeEvent event) {
    }

    /**
     * A new selection replaces the old one entirely. The three type ids are cleared, and then
     * filled from the first three entries, while an IndexOutOfBounds exception stops the filling
     * early. For example, two types set carTypeId1 and carTypeId2 and leave carTypeId3 empty, and
     * any entries after the third are ignored for ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptCarTypeAndLength(CarTypeLengthEvent carTypeLengthEvent) {
        typeBeans = carTypeLengthEvent.types;
        lengthBeans = carTypeLengthEvent.lengths;
        carTypeId1 = "";
        carTypeId2 = "";
        carTypeId3 = "";
        minLen = 0;
        maxLen = 0;
        try {
            carTypeId1 = typeBeans.get(0).id;
            carTypeId2 = typeBeans.get(1).id;
            carTypeId3 = typeBeans.get(2).id;
        } catch (Exception e) {
        }
        showCarTypeAndLength();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptAddress(AddressEvent addressEvent) {
        // showAddress routes the event by its type, and an event of any other type changes
        // nothing.
        showAddress(addressEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptGoodsType(GoodsTypeEvent event) {
        // The goods type is kept and sent as its title, not as an id.
        goodType = event.goodsType.title;
        tvGoodsType.setTextColor(getResources().getColor(R.color.text_color_selected));
        tvGoodsType.setText(goodType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptContact(ContactEvent event) {
        // Setting contactId here stops onResume from replacing the chosen contact with the
        // default.
        contact = event.contacts;
        contactId = contact.id;
        showContact(contact);
    }

    private void showContact(ContactBean.Contacts contact) {
        tvContact.setTextColor(getResources().getColor(R.color.text_color_selected));
        tvContact.setText(String.format("联系人 %s", contact.phone));
    }

    /**
     * Fills either the source or the destination fields, depending on the event type, and rebuilds
     * both address texts from scratch. The two branches are identical apart from the fields they
     * write.
     */
    private void showAddress(AddressEvent addressEvent) {
        if (addressEvent.type == 200004) {
            this.startAddressEvent = addressEvent;
            str_start = "";
            str_start2 = "";
            // When the province or city id is "-1", only the province name is used and the city
            // and district ids are left empty. A province id of "-1" also leaves srcProvinceId
            // empty, so publish rejects the route.
            if (addressEvent.province.id.equals("-1") || addressEvent.city.id.equals("-1")) {
                if (addressEvent.province.id.equals("-1")) {
                    srcProvinceId = "";
                } else {
                    srcProvinceId = addressEvent.province.id;
                }
                srcCityId = "";
                srcDistrictId = "";
                str_start = addressEvent.province.name;
                str_start2 = addressEvent.province.name;
            } else if (addressEvent.county.id.equals("01")) {
                if (specialCities.contains(addressEvent.province.id) || addressEvent.city.name.equals("省直辖县")) {
                    srcProvinceId = addressEvent.province.id;
                    srcCityId = addressEvent.city.id;
                    srcDistrictId = addressEvent.county.id;
                    str_start = addressEvent.province.name + "-" + addressEvent.county.name;
                    str_start2 = addressEvent.province.name + "-" + addressEvent.county.name;
                } else {
                    srcProvinceId = addressEvent.province.id;
                    srcCityId = addressEvent.city.id;
                    srcDistrictId = "";
                    str_start = addressEvent.province.name + "-" + addressEvent.city.name;
                    str_start2 = addressEvent.province.name + "-" + addressEvent.city.name;
                }
            } else {
                // For a full three-level address, a province in specialCities omits the city from
                // the text. Example for an ordinary province: province A, city B, county C gives
                // str_start "A-B-C" and str_start2 "B-C".
                if (specialCities.contains(addressEvent.province.id)) {
                    srcProvinceId = addressEvent.province.id;
                    srcCityId = addressEvent.city.id;
                    srcDistrictId = addressEvent.county.id;
                    str_start = addressEvent.province.name + "-" + addressEvent.county.name;
                    str_start2 = addressEvent.province.name + "-" + addressEvent.county.name;
                } else {
                    srcProvinceId = addressEvent.province.id;
                    srcCityId = addressEvent.city.id;
                    srcDistrictId = addressEvent.county.id;
                    str_start = addressEvent.province.name + "-" + addressEvent.city.name + "-" + addressEvent.county.name;
                    str_start2 = addressEvent.city.name + "-" + addressEvent.county.name;
                }
            }
            tvStart.setTextColor(getResources().getColor(R.color.text_color_selected));
            tvStart.setText(str_start);
        } else if (addressEvent.type == 200014) {
            this.endAddressEvent = addressEvent;
            str_end = "";
            str_end2 = "";
            if (addressEvent.province.id.equals("-1") || addressEvent.city.id.equals("-1")) {
                if (addressEvent.province.id.equals("-1")) {
                    destProvinceId = "";
                } else {
                    destProvinceId = addressEvent.province.id;
                }
                destCityId = "";
                destDistrictId = "";
                str_end = addressEvent.province.name;
                str_end2 = addressEvent.province.name;
            } else if (addressEvent.county.id.equals("01")) {
                if (specialCities.contains(addressEvent.province.id) || addressEvent.city.name.equals("省直辖县")) {
                    destProvinceId = addressEvent.province.id;
                    destCityId = addressEvent.city.id;
                    destDistrictId = addressEvent.county.id;
                    str_end = addressEvent.province.name + "-" + addressEvent.county.name;
                    str_end2 = addressEvent.province.name + "-" + addressEvent.county.name;
                } else {
                    destProvinceId = addressEvent.province.id;
                    destCityId = addressEvent.city.id;
                    destDistrictId = "";
                    str_end = addressEvent.province.name + "-" + addressEvent.city.name;
                    str_end2 = addressEvent.province.name + "-" + addressEvent.city.name;
                }
            } else {
                if (specialCities.contains(addressEvent.province.id)) {
                    destProvinceId = addressEvent.province.id;
                    destCityId = addressEvent.city.id;
                    destDistrictId = addressEvent.county.id;
                    str_end = addressEvent.province.name + "-" + addressEvent.county.name;
                    str_end2 = addressEvent.province.name + "-" + addressEvent.county.name;
                } else {
                    destProvinceId = addressEvent.province.id;
                    destCityId = addressEvent.city.id;
                    destDistrictId = addressEvent.county.id;
                    str_end = addressEvent.province.name + "-" + addressEvent.city.name + "-" + addressEvent.county.name;
                    str_end2 = addressEvent.city.name + "-" + addressEvent.county.name;
                }
            }
            tvEnd.setTextColor(getResources().getColor(R.color.text_color_selected));
            tvEnd.setText(str_end);
        }
    }


    /**
     * Builds the label as type titles, then ";", then the formatted length range, or "不限" when
     * both lists are empty. For example, types X and Y with length titles "9.6" and "6.8" give min
     * 6.8 and max 9.6, so the text is "X,Y;" plus formatToString(6.8, 9.6, ","). Length titles
     * must be numeric text, or Double.parseDouble throws.
     */
    private void showCarTypeAndLength() {
        String text = "";
        if (typeBeans.size() == 0 && lengthBeans.size() == 0) {
            text = "不限";
        }
        if (typeBeans.size() > 0) {
            for (SelectorBean typeBean : typeBeans) {
                text += typeBean.title + ",";
            }
            // Removes the trailing comma left by the loop, so "X,Y," becomes "X,Y".
            text = text.substring(0, text.lastIndexOf(","));
        }
        if (lengthBeans.size() == 0) {
            maxLen = 0;
            minLen = 0;
        }
        if (lengthBeans.size() == 1) {
            // With a single length, only the minimum is set, and the maximum stays at the 0 the
            // event handler reset it to.
            minLen = Double.parseDouble(lengthBeans.get(0).title);
        }
        if (lengthBeans.size() == 2) {
            double f1 = Double.parseDouble(lengthBeans.get(0).title);
            double f2 = Double.parseDouble(lengthBeans.get(1).title);
            minLen = Math.min(f1, f2);
            maxLen = Math.max(f1, f2);
        }
        if (lengthBeans.size() > 0) {
            if (typeBeans.size() > 0) {
                text += ";";
            }
            String s = NumUtils.formatToString(minLen, maxLen, ",");
            text += s;
        }
        tvTypeLength.setTextColor(getResources().getColor(R.color.text_color));
        tvTypeLength.setText(text);
    }
}
