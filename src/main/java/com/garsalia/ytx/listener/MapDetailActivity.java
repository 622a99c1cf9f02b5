/*
 * Shows a map centred on a fixed start point and uses the device location to let the user sign in
 * or record the start and end of a field track. onCreate reads the intent's type and workBean
 * extras to pick the screen mode, then starts a LocationClient that reports to LocationListener.
 * The latest position and address are kept in fields (xIndex, yIndex, geoAddress, poiInfoList,
 * locateAttempts), and reverse geocoding goes through the Baidu or Amap helper chosen by mapType.
 * onClick and uploadTrack apply the same readiness checks to that state before opening
 * SignInActivity or posting to the track upload endpoint.
 */
package com.garsalia.ytx.listener;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MapDetailActivity extends JYActivity {
    // 导航定位服务刷新间隔
    private static final int LOCATE_WAIT_INTERVAL = 1000;

    @InjectMultiViews(
            fields = {"bt_change_map", "bt_sign", "bt_start_track", "bt_stop_track"},
            ids = {R.id.bt_change_map, R.id.bt_sign, R.id.bt_start_track, R.id.bt_stop_track}, index = 1)
    Button bt_change_map;

    @InjectMultiViews(
            fields = {"bt_change_map", "bt_sign", "bt_start_track", "bt_stop_track"},
            ids = {R.id.bt_change_map, R.id.bt_sign, R.id.bt_start_track, R.id.bt_stop_track}, index = 1)
    private Button bt_sign;

    @InjectView(id = R.id.iv_sign)
    ImageView iv_sign;

    @InjectMultiViews(
            fields = {"bt_change_map", "bt_sign", "bt_start_track", "bt_stop_track"},
            ids = {R.id.bt_change_map, R.id.bt_sign, R.id.bt_start_track, R.id.bt_stop_track}, index = 1)
    Button bt_start_track;

    @InjectMultiViews(
            fields = {"bt_change_map", "bt_sign", "bt_start_track", "bt_stop_track"},
            ids = {R.id.bt_change_map, R.id.bt_sign, R.id.bt_start_track, R.id.bt_stop_track}, index = 1)
    Button bt_stop_track;
    @InjectView(id = R.id.ll_track)
    private LinearLayout ll_track;
    /**
     * Comes from the intent's type extra; 1 switches the screen to track mode and adds isTrack to
     * the sign-in intent.
     */
    private int entryType;
    @InjectView(id = R.id.linear_2)
    private RelativeLayout linear_2;
    @InjectView(id = R.id.mapView)
    MapView mMapView;
    BitmapDescriptor markerIcon;
    BaiduMap baiduMap;
    GeoCoder baiduGeoCoder;
    MarkerOptions markerOptions;
    /**
     * When true, onPause leaves the MapView running and the next onResume clears the flag instead
     * of resuming the view.
     */
    boolean skipMapResume;
    private LocationClient locationClient;
    GeocodeSearch amapGeocodeSearch;
    OrderInfo workBean;
    /**
     * Both 0 means no fix yet, which blocks signing and uploads; Double.MIN_VALUE in either one is
     * reported as a failed locate.
     */
    double xIndex = 0, yIndex = 0;
    LatLng defaultLatLng;
    /**
     * Address the user picked through request code 10; it takes precedence over geoAddress and
     * stops showLocationMarker from redrawing the bubble.
     */
    String selectedAddress;
    String geoAddress;
    ArrayList<String> poiInfoList;
    /**
     * Limit of 5: below it, an empty geoAddress makes sign and track actions wait; from 5 on they
     * go ahead without an address.
     */
    int locateAttempts;

    Drawable defaultIcon, highlightIcon;
    Drawable baiduIcon, gaodeIcon;
    Dialog mapSelectDialog;

    /**
     * Maximum pixel width of the marker bubble text, computed once in onCreate.
     */
    int tipMaxWidth;

    // 获取提示文字中定位方式的名字
    private String getMapName() {
        // Any value other than 0 counts as Amap, so the default of 1 names Amap.
        if (mapType == 0) {
            return getString(R.string.String_map_baidu);
        } else {
            return getString(R.string.String_map_gaode);
        }
    }

    // 弹出定位地图选择框，并高亮当前使用的地图
    void showMapSelectDialog() {
        // A new dialog is built on each call; only the icon of the map in use is replaced with its
        // highlighted drawable.
        mapSelectDialog = new Dialog(getActivity());
        mapSelectDialog.setTitle("请选择定位地图");
        mapSelectDialog.setContentView(R.layout.v5_map_select_pop_window);
        mapSelectDialog.findViewById(R.id.iv_baidu).setOnClickListener(mapSwitchListener);
        mapSelectDialog.findViewById(R.id.iv_amap).setOnClickListener(mapSwitchListener);
        if (mapType == 0) {
            // setCompoundDrawables draws nothing without bounds, so they are set once and the
            // drawable is cached for later dialogs.
            if (baiduIcon == null) {
                baiduIcon = getResources().getDrawable(R.drawable.baidu_map_s);
                baiduIcon.setBounds(0, 0, baiduIcon.getMinimumWidth(), baiduIcon.getMinimumHeight());
            }
            ((TextView) mapSelectDialog.findViewById(R.id.iv_baidu)).setCompoundDrawables(null, baiduIcon, null, null);
        } else {
            if (gaodeIcon == null) {
                gaodeIcon = getResources().getDrawable(R.drawable.gaode_map_s);
                gaodeIcon.setBounds(0, 0, gaodeIcon.getMinimumWidth(), gaodeIcon.getMinimumHeight());
            }
            ((TextView) mapSelectDialog.findViewById(R.id.iv_amap)).setCompoundDrawables(null, gaodeIcon, null, null);
        }
        mapSelectDialog.show();
    }

    // 高德逆地理编码查询
    void searchAmapAddress(double latitude, double longitude) {
        // Created lazily because onPause and switchMap drop the instance; the next query rebuilds
        // it and reattaches amapGeoListener.
        if (amapGeocodeSearch == null) {
            amapGeocodeSearch = new GeocodeSearch(getActivity());
            amapGeocodeSearch.setOnGeocodeSearchListener(amapGeoListener);
        }
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        // Searches within 200 metres, with the point given in the autonavi coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(point, 200.0F, "autonavi");
        amapGeocodeSearch.getFromLocationAsyn(query);
    }

    // 切换地图时清空已有的定位结果
    void switchMap(int type) {
        // Choosing the map already in use does nothing, so the current fix and address are kept.
        if (mapType != type) {
            // Zero coordinates and a reset attempt count put the sign and track guards back into
            // their waiting state until the new source reports.
            yIndex = 0;
            xIndex = 0;
            geoAddress = null;
            poiInfoList = null;
            selectedAddress = null;
            locateAttempts = 0;
            if (baiduMap != null) {
                baiduMap.clear();
            }
            // Only a switch to Baidu detaches and drops the Amap search; a switch to Amap leaves
            // the Baidu geocoder in place.
            if (type == 0) {
                if (amapGeocodeSearch != null) {
                    amapGeocodeSearch.setOnGeocodeSearchListener(null);
                    amapGeocodeSearch = null;
                }
            }
            mapType = type;
        }
    }

    // 百度逆地理编码查询
    void searchBaiduAddress(BDLocation location) {
        // Created lazily; onPause and onDestroy destroy it and set it to null, so the next query
        // creates a fresh one.
        if (baiduGeoCoder == null) {
            baiduGeoCoder = GeoCoder.newInstance();
            baiduGeoCoder.setOnGetGeoCodeResultListener(baiduGeoListener);
        }
        baiduGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    // 上传外勤记录
    private void uploadTrack(boolean isHere) {
        // Same checks as the sign button: wait while there is no fix, or while the address is
        // empty and fewer than 5 attempts were made.
        if ((xIndex == 0 && yIndex == 0) || (TextUtils.isEmpty(geoAddress) && locateAttempts < 5)) {
            ToastUtil.show("正在获取位置中,请稍后再试");
            return;
        }
        if (xIndex == Double.MIN_VALUE || yIndex == Double.MIN_VALUE) {
            ToastUtil.show("定位失败,请稍后再试");
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("x_index", xIndex);
            object.put("y_index", yIndex);
            // The timestamp uses the device's local time and default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String format = dateFormat.format(new Date());
            object.put("addTime", format);
            // 手动修改后的地址优先
            if (!TextUtils.isEmpty(selectedAddress)) {
                object.put("address", selectedAddress);
            } else {
                object.put("address", geoAddress);
            }

            // 1 marks the start of a track and 2 its end; isGps is always sent as 0 here.
            object.put("type", isHere ? 1 : 2);
            object.put("isGps", 0);

            // The server takes a JSON array under trackArray; this request sends one record.
            List params = new ArrayList();
            JSONArray array = new JSONArray();
            array.put(object);
            params.add(new BasicNameValuePair("trackArray", array.toString()));
            // TrackStatusCallback gets isHere to tell start from stop; any exception while
            // building the request is only printed, so the user sees no message.
            NetUtils.postAsync(ApiUrls.UPLOAD_TRACK, params, new TrackStatusCallback(this, isHere));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int mapType = 1;

    // 地图切换按钮事件切换
    View.OnClickListener mapSwitchListener = new MapSwitchClickListener(this);

    OnGetGeoCoderResultListener baiduGeoListener = new MapGeoCodeListener(this);

    GeocodeSearch.OnGeocodeSearchListener amapGeoListener = new RegeocodeSearchListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_map);
        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
                R.id.title_fragment);
        entryType = getIntent().getIntExtra("type", 0);

        // 新签到
        titleFragment.setTitle("新签到");
        // Track mode shows the track buttons in place of linear_2 and adds a history button to the
        // title bar.
        if (entryType == 1) {
            titleFragment.setTitle("外勤轨迹");
            titleFragment.setCommitText("历史");
            titleFragment.showCommitButton(new OpenTrackClickListener(this));
            linear_2.setVisibility(View.GONE);
            ll_track.setVisibility(View.VISIBLE);
            // A track already in progress shows the stop button and the sign icon instead of the
            // start button.
            if (UserPrefs.isTracking()) {
                bt_start_track.setVisibility(View.GONE);
                iv_sign.setVisibility(View.VISIBLE);
                bt_stop_track.setVisibility(View.VISIBLE);
            }
        }

        workBean = (OrderInfo) this.getIntent().getSerializableExtra("workBean");
        // 详细签到
        if (workBean != null) {
            linear_2.setVisibility(View.GONE);
            titleFragment.setTitle("签到详细");
            bt_change_map.setVisibility(View.GONE);
        } else {
            bt_change_map.setOnClickListener(mapSwitchListener);
        }

        // 根据屏幕宽度设置气泡最大宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Leaves 60 dp in total for margins; for example 1080 px at density 3 gives 1080 − 180 =
        // 900 px.
        tipMaxWidth = (int) (dm.widthPixels - 60 * dm.density);

        // 地图初始化
        baiduMap = mMapView.getMap();

        // 初始化地图中心
        defaultLatLng = new LatLng(22.549355, 114.06615);
        // Zoom level 18 on defaultLatLng until a marker is drawn.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(defaultLatLng, 18.0F));
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        if (workBean == null) {
            baiduMap.setOnMarkerClickListener(new PoiMarkerClickListener(this));
        }
        locationClient.registerLocationListener(new LocationListener(this));

        LocationClientOption option = new LocationClientOption();
        option.setAddrType("all");
        option.setOpenGps(true);
        // Coordinates are requested as bd09ll, with GPS on and a report every LOCATE_WAIT_INTERVAL
        // ms.
        option.setCoorType("bd09ll");
        option.setScanSpan(LOCATE_WAIT_INTERVAL);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 转换坐标系
     */
    public static double[] convertCoordinate(double lat, double lng) {
        // Subtracts fixed offsets, converts the point to a radius z and an angle theta, each with
        // a small sine or cosine correction, and returns {z·sin(theta), z·cos(theta)}; element 0
        // follows y, which comes from lat, and element 1 follows x, which comes from lng.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        double baiduXIndex = z * Math.sin(theta);
        double baiduYIndex = z * Math.cos(theta);
        double[] location = new double[] { baiduXIndex, baiduYIndex };
        return location;
    }

    public final void showLocationMarker(String address) {
        // Once the user has picked an address, later location results no longer replace the
        // bubble.
        if (!TextUtils.isEmpty(selectedAddress)) {
            return;
        }
        if (baiduMap == null || TextUtils.isEmpty(address)) {
            return;
        }
        // Clearing first keeps a single bubble on the map.
        baiduMap.clear();
        View view = LayoutInflater.from(this).inflate(R.layout.v5_item_baidumarket, null);
        TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
        tv_position.setMaxWidth(tipMaxWidth);
        tv_position.setText("当前位置\n" + getMapName() + "：" + address);
        markerIcon = BitmapDescriptorFactory.fromView(view);
        // The bubble is placed at defaultLatLng, and markerOptions is kept so onActivityResult can
        // reuse it.
        markerOptions = new MarkerOptions().icon(markerIcon).position(defaultLatLng);
        markerOptions.icon(markerIcon);
        baiduMap.addOverlay(markerOptions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 目标地址的返回
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                final String name = data.getStringExtra("name");
                baiduMap.clear();

                View view = LayoutInflater.from(this).inflate(R.layout.v5_item_baidumarket, null);
                TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
                tv_position.setMaxWidth(tipMaxWidth);
                tv_position.setText("当前位置\n" + getMapName() + "：" + name);
                selectedAddress = name;
                markerIcon = BitmapDescriptorFactory.fromView(view);
                // Reuses the markerOptions built in showLocationMarker, so this path depends on a
                // marker having been shown first.
                markerOptions.icon(markerIcon);
                baiduMap.addOverlay(markerOptions);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sign:
            case R.id.iv_sign:
                // Same guards as uploadTrack; after 5 attempts, an empty address no longer blocks
                // sign-in.
                if ((xIndex == 0 && yIndex == 0)
                        || (TextUtils.isEmpty(geoAddress) && locateAttempts < 5)) {
                    ToastUtil.show("正在获取位置中,请稍后再试");
                    return;
                }
                if (xIndex == Double.MIN_VALUE || yIndex == Double.MIN_VALUE) {
                    ToastUtil.show("定位失败,请稍后再试");
                    return;
                }
                Intent intent = new Intent(this, SignInActivity.class);
                OrderInfo bean = new OrderInfo();
                // 手动修改后的地址优先
                if (!TextUtils.isEmpty(selectedAddress)) {
                    bean.setSpecText(selectedAddress);
                } else {
                    bean.setSpecText(geoAddress);
                }
                // The coordinates travel to SignInActivity in the totalPrice and freight fields of
                // OrderInfo.
                bean.setTotalPrice(xIndex);
                bean.setFreight(yIndex);
                intent.putExtra("workBean", bean);
                intent.putExtra("poiInfoList", poiInfoList);
                String userId = getIntent().getStringExtra("userId");
                if (!TextUtils.isEmpty(userId)) {
                    intent.putExtra("userId", userId);
                }
                if (entryType == 1) {
                    intent.putExtra("isTrack", true);
                }
                startActivity(intent);
                // Finishing means back navigation from SignInActivity does not return to this map.
                finish();
                break;
            case R.id.bt_start_track:
                uploadTrack(true);
                break;
            case R.id.bt_stop_track:
                uploadTrack(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (baiduGeoCoder != null) {
            baiduGeoCoder.destroy();
            baiduGeoCoder = null;
        }
        // Location updates stop before the map is released, so a late callback does not reach a
        // null baiduMap.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        baiduMap = null;
        amapGeocodeSearch = null;
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: when the flag is set, neither call touches the MapView.
        if (!skipMapResume) {
            mMapView.onPause();
        }
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        // Geocoders are dropped while paused; the search methods rebuild them on demand after
        // onResume restarts location updates.
        amapGeocodeSearch = null;
        if (baiduGeoCoder != null) {
            baiduGeoCoder.destroy();
            baiduGeoCoder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipMapResume) {
            skipMapResume = false;
        } else {
            mMapView.onResume();
        }
        locationClient.start();
    }
}
