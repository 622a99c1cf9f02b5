/*
 * Shows one user's location track for a single day, either drawn on a Baidu map or handed as a
 * list to MapTrackListFragment. onCreate builds the calendar pager and requests today's track for
 * the logged-in user. requestData posts each query and TrackDataCallback receives the reply, while
 * btnClick and onActivityResult issue further queries by date or by user. drawTrack and switchMode
 * both read trackPoints, and switchMode also passes distance to the list. showInfoWindow uses the
 * BaiduMap that drawTrack stores, so a track must be drawn before a marker window can open.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.MapPoint;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v5.fragment.MapTrackListFragment;
import com.garsalia.ytx.view.CalendarDate;
import com.garsalia.ytx.view.CalendarPager;
import com.garsalia.ytx.view.CalendarView;
import com.garsalia.ytx.view.CalendarViewPagerLisenter;
import com.garsalia.ytx.view.CustomViewPagerAdapter;
import com.garsalia.ytx.view.GeoPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapTrackActivity extends JYActivity {
	@InjectView(id = R.id.mapView)	private MapView mapView;
	@InjectView(id = R.id.re_clickLative)	private RelativeLayout re_clickLative;
	@InjectView(id = R.id.vp_calendar)  private ViewPager vp_calendar;
	/**
	 * One view per calendar page, created by calendarHelper in onCreate and wrapped by the pager
	 * adapter.
	 */
	private CalendarView[] calendarViews; 
	@InjectView(id = R.id.linear_mapView)	LinearLayout linear_mapView;
	@InjectView(id = R.id.tv_date)	TextView tv_date;
	@InjectView(id = R.id.btnChange) ImageView btnChange;
	@InjectMultiViews(fields = { "btn_locationList", "btn_map" }, ids = {R.id.btn_locationList, R.id.btn_map }, index = 1)
	private Button btn_locationList;
	@InjectMultiViews(fields = { "btn_locationList", "btn_map"}, ids = { R.id.btn_locationList, R.id.btn_map }, index = 1)
	private Button btn_map;
	private TitleFragment_Login titleFragment;

	private MapTrackListFragment listFragment;
	CalendarPager  calendarHelper = new CalendarPager();
	/**
	 * The day last picked in the calendar; null stands for today, which btnClick resets it to and
	 * onActivityResult falls back on.
	 */
	CalendarDate selectedDate;
	CalendarViewPagerLisenter pagerListener;
	
	/**
	 * Only activity results carrying this code together with RESULT_OK are handled in
	 * onActivityResult.
	 */
	int requestCode = 200;
	/**
	 * Holds one of mapMode, listMode or todayMode; updateTabs and switchMode both write it.
	 */
	int mode;// 当前地图模式
	ArrayList<Contact> subUsers;	
	/**
	 * Dates handed to calendarHelper.setMarks each time the user switches between map and list.
	 */
	ArrayList<String> selectedDates;
	boolean isToday;
	BaiduMap baiduMap = null;
	OverlayManager markerOverlayManager = null;
	boolean mapReady = false;
	private final int mapMode = 100;
	private final int listMode = 101;
	private final int todayMode = 102;
	double distance;

	/**
	 * drawTrack appends one entry per point that joins the line: the dot, its start or end marker,
	 * or the arrow drawn at it.
	 */
	List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	ArrayList<MapPoint> trackPoints = new ArrayList<MapPoint>();
	OverlayManager trackOverlayManager = new TrackOverlayManager(this, baiduMap);
	String dateFilter = null;
	/** The month the calendar shows, as DatePickListener compares it; null until a day is picked. */
	String currentMonth;
	/** Set to let the calendar's next month change pass without a request. */
	boolean suppressDateChange;
	String userId;
	
	/**
	 * Argument 1 selects the list and any other value selects the map. List mode hides the map and
	 * replaces the container's content with a new MapTrackListFragment built from trackPoints and
	 * distance, pushed on the back stack. Map mode redraws the track and removes the last list
	 * fragment. The container is shown in both cases, so this also reopens it after btn_today has
	 * hidden it.
	 */
	public final void switchMode(int switchMode) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if(switchMode == 1){
			mode = listMode;
			updateTabs(mode);
			mapView.setVisibility(View.GONE);
			listFragment = new MapTrackListFragment();
			Bundle bundle=new Bundle();
			bundle.putSerializable("mapTrackBean", trackPoints);
			// distance is passed as its decimal text, e.g. 1.5 becomes "1.5".
			bundle.putString("distance", distance+"");
			listFragment.setArguments(bundle);
			transaction.replace(R.id.linear_mapView, listFragment);
			transaction.addToBackStack(null);
			// commitAllowingStateLoss lets the swap run even after the activity state has been
			// saved.
			transaction.commitAllowingStateLoss();
		}else{
			updateTabs(mapMode);
			mode = mapMode;
			drawTrack();// 显示轨迹图
			if (listFragment != null) {
				transaction.remove(listFragment);
			}
			transaction.commitAllowingStateLoss();
		}
		linear_mapView.setVisibility(View.VISIBLE);
	}

	/**
	 * Map and list first refresh the calendar marks for the pager's current page, then switch
	 * views. Today queries today's track for the current target user and collapses the map
	 * container.
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_map:
			btnChange.setImageResource(R.drawable.icon_arrow_down);
			updateTabs(mapMode);
			calendarHelper.setMarks(1, selectedDates, pagerListener.getCurrentIndex());
			switchMode(0);
			break;
		case R.id.btn_locationList:
			btnChange.setImageResource(R.drawable.icon_arrow_down);
			updateTabs(listMode);
			calendarHelper.setMarks(1, selectedDates, pagerListener.getCurrentIndex());
			switchMode(1);
			break;
			
		case R.id.btn_today:
			btnChange.setImageResource(R.drawable.icon_arrow_up);
			Calendar instance = Calendar.getInstance();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Calendar.MONTH counts from zero, hence the +1. The parts are not zero-padded, so
			// month index 2 and day 5 end in "-3-5".
			params.add(new BasicNameValuePair("goalDate", instance.get(Calendar.YEAR) + "-"
				+ (instance.get(Calendar.MONTH) + 1) + "-" + instance.get(Calendar.DAY_OF_MONTH)));
			// Falls back to the logged-in user when no contact has been chosen yet.
			if (TextUtils.isEmpty(userId)) {
				userId = getJYApplication().userInfo.getUserId();
			}
			selectedDate = null;
			params.add(new BasicNameValuePair("goalUserId", userId));
			// todayMode falls into the default branch of updateTabs, which enables the map button
			// and disables the list button.
			updateTabs(todayMode);
			isToday = true;
			requestData(ApiUrls.MAP_TRACK, params, RefreshMode.INIT_VIEW);
			dateFilter = null;
			linear_mapView.setVisibility(View.GONE);
			calendarHelper.resetAll();
			break;
		default:
			break;
		}
	}

	// 绘制轨迹图
	private void drawTrack() {
		// Clears every overlay and redraws the day: a blue dot for each point, start and end
		// markers for types 1 and 2, sign-in markers for type 3, arrows between consecutive
		// connected points, and a polyline through them.
		mapView.setVisibility(View.VISIBLE);
		baiduMap = mapView.getMap();
		baiduMap.clear();
		// With no points the map is left cleared, and neither a click listener nor a camera move
		// is set.
		if (trackPoints.size() == 0) {
			return;
		}
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		ArrayList<LatLng> linePoints = new ArrayList<LatLng>();
		for (int n = 0; n < trackPoints.size(); n++) {
			LatLng point = new LatLng(trackPoints.get(n).getLatitude(),
					trackPoints.get(n).getLongitude());
			DotOptions dotOptions = new DotOptions().center(point).radius(4)
					.color(getResources().getColor(R.color.blue));
			baiduMap.addOverlay(dotOptions);
			OverlayOptions options = dotOptions;
			// The map centres on each type 1 point in turn, so if several are present the last one
			// wins.
			if (trackPoints.get(n).getType() == 1) {// 起点标记
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_mark_begin);
				 options = new MarkerOptions()
						.position(point).icon(bitmap);
				 baiduMap.addOverlay(options);
			} else if(trackPoints.get(n).getType() == 2) {// 终点标记
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_mark_end);
				 options = new MarkerOptions()
						.position(point).icon(bitmap);
				 baiduMap.addOverlay(options);
			}else if (trackPoints.get(n).getType() == 3){
				// 签到标记
				LatLng oval_point = new LatLng(trackPoints.get(n).getLatitude(),
						trackPoints.get(n).getLongitude());
				 //构建MarkerOption，用于在地图上添加Marker
				BitmapDescriptor mBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_sgin);
				MarkerOptions mOption = new MarkerOptions()
						.position(oval_point)
						.icon(mBitmap);
				//在地图上添加Marker，并显示
				baiduMap.addOverlay(mOption);  
				// 签到点不参与连线
				continue;
			}
			// linePoints holds at most two points, the previous connected point and this one. For
			// A, B, C it draws an arrow at the midpoint of A and B and keeps only B, then draws
			// one at the midpoint of B and C.
			linePoints.add(point);
			if (linePoints.size()>1) {
				// 在相邻两点的中点添加方向箭头
				LatLng lngA = linePoints.get(0);
				LatLng lngB = linePoints.get(1);
				// A plain average of the coordinates, e.g. latitudes 30.0 and 30.2 give 30.1.
				double newLat =  (lngA.latitude + lngB.latitude) / 2;
				double newLng = (lngA.longitude + lngB.longitude)/2;
				LatLng newPoint = new LatLng(newLat,newLng);
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.direction_point);
				// GeoPoint takes longitude first, as it is passed here.
				GeoPoint endPoint = new GeoPoint(lngB.longitude,lngB.latitude);
				GeoPoint currentPoint = new GeoPoint(lngA.longitude,lngA.latitude);
				// 根据相邻两点计算箭头的旋转角度
				double tangle = GeoPoint.angleBetween(currentPoint, endPoint);
				// The angle is negated before rotate. The 0.5, 0.5 anchor centres the icon on the
				// midpoint, and zIndex 5 keeps arrows above the polyline at zIndex 1.
				options = new MarkerOptions()
				.position(newPoint).icon(bitmap).rotate((float) -tangle).anchor(0.5f, 0.5f).zIndex(5);
				baiduMap.addOverlay(options);
				linePoints = new ArrayList<LatLng>();
				linePoints.add(point);
			}
			// options is the arrow when one was drawn here, otherwise the start or end marker,
			// otherwise the dot.
			overlays.add(options);
			points.add(point);
		}
		baiduMap.setOnMarkerClickListener(new TrackMarkerClickListener(this));
		// The line needs two connected points, and sign-in points never count toward them.
		if (points.size() > 1) {
			PolylineOptions ooPolyline = new PolylineOptions();
			ooPolyline.color(getResources().getColor(R.color.track_line)).width(5).zIndex(1);
			ooPolyline.points(points);
			baiduMap.addOverlay(ooPolyline);
			baiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));
		}else if (trackPoints.size() == 1) {
			LatLng latlng = new LatLng(trackPoints.get(0).getLatitude(), trackPoints.get(0).getLongitude());
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
		}
	}

	/**
	 * Records mode and enables the button for the view not being shown. In map mode only the list
	 * button is enabled; in list mode and any other mode only the map button is.
	 */
	public final void updateTabs(int mode) {
		this.mode = mode;
		switch (mode) {
		case mapMode:
			btn_locationList.setEnabled(true);
			btn_map.setEnabled(false);
			break;
		case listMode:			
		default:
			btn_locationList.setEnabled(false);
			btn_map.setEnabled(true);
			break;
		}
	}

	/**
	 * Relies on baiduMap having been set by drawTrack. Renders the point's time, its address and,
	 * when present, its customer as white text on a background image. It then turns that view into
	 * a bitmap and shows it as an info window at the position, offset vertically.
	 */
	public final void showInfoWindow(final LatLng positon, MapPoint mapPoint) {
		TextView mTextView = new TextView(this);
		mTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_icon_sign));//设置背景图片
		StringBuffer buffer = new StringBuffer();
		buffer.append("时间: " + mapPoint.getTimeOfDay() + "\n地点: " + mapPoint.getAddress());
		if (!TextUtils.isEmpty(mapPoint.getCustomer())) {
			buffer.append("\n关联客户: "+mapPoint.getCustomer());
		}
		mTextView.setText(buffer.toString());
		mTextView.setTextColor(getResources().getColor(R.color.white));//设置字体颜色
		InfoWindow window = new InfoWindow(BitmapDescriptorFactory
				.fromView(mTextView), positon, -47, new InfoWindowClickListener(this));
		baiduMap.showInfoWindow(window);
	}


	/**
	 * Handles a Contact returned under out_intent_data. It switches the title and userId to that
	 * contact, then requests their track for the picked day, or for today if no day is picked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == this.requestCode&&resultCode==RESULT_OK) {
			Contact contact = (Contact) intent.getSerializableExtra("out_intent_data");
			if (contact!=null) {
				titleFragment.setTitle(contact.getName()+"的轨迹");
				userId = contact.getUserId();
				Calendar instance = Calendar.getInstance();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				if (selectedDate != null) {
					// selectedDate's fields are joined exactly as stored; no month shift or
					// padding is applied here.
					params.add(new BasicNameValuePair("goalDate", selectedDate.year
							+ "-" + selectedDate.month + "-" + selectedDate.day));
				} else {
					params.add(new BasicNameValuePair("goalDate", instance
							.get(Calendar.YEAR)
							+ "-"
							+ (instance.get(Calendar.MONTH) + 1)
							+ "-"
							+ instance.get(Calendar.DAY_OF_MONTH)));
				}
				params.add(new BasicNameValuePair("goalUserId", userId));
				requestData(ApiUrls.MAP_TRACK, params, RefreshMode.INIT_VIEW);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_maptrack);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("我的轨迹");
		titleFragment.setCommitText("筛选");
		mapView.removeViewAt(1);
		titleFragment.showCommitButton(new SubordinatesClickListener(this));
		calendarViews = calendarHelper.createViews(this, new DatePickListener(this));
		CustomViewPagerAdapter viewPagerAdapater = new CustomViewPagerAdapter<CalendarView>(
				calendarViews,new MapToggleCallback(this));
		vp_calendar.setAdapter(viewPagerAdapater);
		vp_calendar.setCurrentItem(498);
		vp_calendar.setOffscreenPageLimit(0);
		pagerListener = new CalendarViewPagerLisenter(viewPagerAdapater);
		vp_calendar.setOnPageChangeListener(pagerListener);
		linear_mapView.setVisibility(View.GONE);
		re_clickLative.setOnClickListener(new MapToggleClickListener(this));
		Calendar instance = Calendar.getInstance();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("goalDate", instance.get(Calendar.YEAR)
				+ "-" + (instance.get(Calendar.MONTH) + 1) + "-"
				+ instance.get(Calendar.DAY_OF_MONTH)));		
		// The logged-in user is the target until a contact is picked.
		userId = getJYApplication().userInfo.getUserId();
		params.add(new BasicNameValuePair("goalUserId", userId));
		// mode is set here without calling updateTabs, so the buttons keep their layout state.
		mode = listMode;
		requestData(ApiUrls.MAP_TRACK, params, RefreshMode.INIT_VIEW);
		
	}

	/**
	 * Every track query goes through here, and TrackDataCallback receives the response along with
	 * the given refresh mode.
	 */
	public final void requestData(String url, List<? extends NameValuePair> params,
			RefreshMode mode) {
		NetUtils.postAsync(url, params, new TrackDataCallback(
				this, mode));
	}

	/**
	 * Replaces subUsers with a new list built from the response's subList array. A missing array
	 * or field throws JSONException and leaves subUsers holding the partly filled new list.
	 */
	public final void parseSubList(JSONObject response) throws JSONException {
		subUsers = new ArrayList<Contact>();
		JSONArray subUserArray = response.getJSONArray("subList");
		for (int n = 0; n < subUserArray.length(); n++) {
			Contact subUser = new Contact();
			JSONObject userObj = subUserArray.getJSONObject(n);
			// Fields are stored as the code maps them: userName to name,
			// position to firstName, office to lastName.
			subUser.setUserId(userObj.getString("userId"));
			subUser.setName(userObj.getString("userName"));
			subUser.setFirstName(userObj.getString("position"));
			subUser.setLastName(userObj.getString("office"));
			subUsers.add(subUser);
		}
	}
}
