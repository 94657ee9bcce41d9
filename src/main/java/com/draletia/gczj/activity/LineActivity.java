/*
 * Shows an AMap 2D map and passes each activity lifecycle event on to the MapView, which does not
 * follow the activity by itself. The map is created in initData(Bundle) from the saved state.
 * onSaveInstanceState writes the map's state into the same bundle so it can be restored there. The
 * class also holds fixed start and end coordinates and a drive route type, and implements the four
 * route search callbacks. The back arrow closes the screen.
 */
package com.draletia.gczj.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.draletia.gczj.base.BaseActivity;
import com.draletia.gczj.bean.BillBean;

import hczj.net.cn.R;

public class LineActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener{
    private Context mContext = mActivity;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.map)
    MapView mapView;

    private AMap aMap;
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    /**
     * Latitude comes first, then longitude, as LatLonPoint takes them.
     */
    private LatLonPoint mStartPoint = new LatLonPoint(39.942295, 116.335891);//起点
    private LatLonPoint mEndPoint = new LatLonPoint(39.995576, 116.481288);//终点
    private final int ROUTE_TYPE_DRIVE = 2;
    private RelativeLayout mHeadLayout;
    private RelativeLayout mBottomLayout;
    private TextView mRouteTimeDes;
    private TextView mRouteDetailDes;
    private ProgressDialog progDialog = null;// 搜索时进度条
    /**
     * Puts the bill in the intent under the key bill; BillBean.Bill is Serializable, since
     * Road4ForBillActivity reads the same kind of extra with getSerializableExtra.
     */
    public static void startActivity(Context context, BillBean.Bill bill){
        Intent intent = new Intent(context, LineActivity.class);
        intent.putExtra("bill",bill);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_line;
    }

    @Override
    protected void initData() {

    }
    /**
     * Base setup runs first so that mapView is already bound when MapView.onCreate receives the
     * saved bundle, and getMap is called only after that.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        // 初始化地图
        aMap = mapView.getMap();
    }
    @Override
    protected void initView() {
        ivBack.setVisibility(View.VISIBLE);
    }

    /**
     * Resume and pause are forwarded so the map starts and stops with the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * The map saves into the same bundle that initData(Bundle) later hands back to
     * mapView.onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Releasing the map here pairs with the onCreate call made in initData(Bundle).
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
