/*
 * Attendance check-in screen: it gets a location through the Baidu LocationClient, posts the
 * coordinates with device details, and shows past check-ins in a list that refreshes at the top
 * and bottom. A tap goes from checkWifiAndCheckIn, which asks the user to turn on Wi-Fi if it is
 * off, to checkIn, which enforces a 60-second gap since lastCheckInTime before it starts locating.
 * uploadCheckIn sends the stored longitude and latitude and treats both being zero as a failed
 * fix. setPendingCheckIn together with onResume retries the check-in after the user comes back
 * from another screen. showFilterDialog builds a year-month picker whose buttons share one click
 * listener.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileNameUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Selection;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.adapter.CheckInAdapter;
import com.garsalia.ytx.view.LoadingDialog;
import com.garsalia.ytx.view.RecordListview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description 考勤打卡：定位后提交打卡信息，并分页显示打卡记录。
 */
public class AddCheckInActivity extends JYActivity {
	/**
	 * record集合列表
	 */
	@InjectView(id = R.id.lv_record)
    RecordListview lv_record;
	/**
	 * Both its click and long-click listeners are CheckInButtonListener instances.
	 */
	@InjectView(id = R.id.ib_check)
	private ImageButton ib_check;
	/**
	 * 筛选过滤器
	 */
	Dialog filterDialog;
	/**
	 * 日期选择器
	 */
	DatePicker datePicker;
    /**
     * Shown by checkIn while locating; uploadCheckIn dismisses it when no position is available.
     */
    LoadingDialog progressDialog;
	/**
	 * 筛选对话框中的复选框，本页面中隐藏
	 */
	CheckBox filterCheckBox;
	CheckInAdapter recordAdapter;
	/**
	 * The same list object is handed to CheckInAdapter, which fills it page by page.
	 */
	ArrayList<Selection> recordList = new ArrayList<Selection>();
	/**
	 * The minimum gap between check-ins is 60000 ms (60 s); the countdown toast in checkIn also
	 * hard-codes 60.
	 */
	private long minIntervalMillis = 60000;
	/**
	 * One listener handles both the confirm and cancel buttons of the filter dialog.
	 */
	private View.OnClickListener dialogClickListener = new DatePickerClickListener2(
			this);
	private Handler adapterHandler = new AddCheckInHandler(this);
	/**
	 * Both are null when onCreate loads the first page, which is an unfiltered load.
	 */
	String startDate;
	String endDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.v5_activity_checkin);
		TitleFragment_Login titleFragment = (TitleFragment_Login) this
				.getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("考勤打卡");
		titleFragment.showCommitButton("筛选", new AddCheckInClickListener(AddCheckInActivity.this));

		locationClient = new LocationClient(this); // 初始化LocationClient类
		locationClient.registerLocationListener(new LocationReceiver(this));
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Once started, the client asks for a new position every 1000 ms until onDestroy stops it.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);

		lv_record.clearDefaultSelector();
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);

		lv_record
				.setListviewListener(new AddCheckInScrollListener(AddCheckInActivity.this));
		recordAdapter = new CheckInAdapter(getActivity(), recordList,
				adapterHandler);

		lv_record.setDividerHeight(0);
		lv_record.setAdapter(recordAdapter);
		recordAdapter.loadPage(true, startDate, endDate);

		ib_check.setOnLongClickListener(new CheckInButtonListener(AddCheckInActivity.this));

		ib_check.setOnClickListener(new CheckInButtonListener(AddCheckInActivity.this));

		// Restores the last check-in time from preferences; 0 means no check-in has been recorded.
		lastCheckInTime = UserPrefs.getUserPreferences().getLong(
				"latestCheckInTime", 0);
	}

	/**
	 * Set by setPendingCheckIn; onResume clears it before calling checkIn, so one flag gives one
	 * check-in attempt.
	 */
	boolean pendingCheckIn = false;

	@Override
    protected void onDestroy() {
		if (locationClient != null) {
			// Stops the repeating location requests when the screen goes away.
			locationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pendingCheckIn) {
			pendingCheckIn = false;
			checkIn();
		}
	}

	LocationClient locationClient;
	WifiManager wifiManager;
	/**
	 * 最后一次签到的时间，毫秒
	 */
	long lastCheckInTime;

	/**
	 * 具体的签到逻辑
	 */
	final void checkIn() {
		long currentTime = System.currentTimeMillis();
		// Math.abs keeps the gap positive even if the clock was moved back. Example: a check-in
		// 20000 ms ago is not over 60000, so the toast says 60 - 20 = 40 seconds remain.
		long escapedSecond = Math.abs(currentTime - lastCheckInTime);
		if (escapedSecond > minIntervalMillis || lastCheckInTime == 0) {
			progressDialog = LoadingDialog.showLoading(null, "正在打卡");
			// The location itself arrives later through the LocationReceiver registered in
			// onCreate.
			locationClient.start();
		} else {
			ToastUtil.showToast("请您在" + ((60 - (escapedSecond / 1000))) + "秒后再打卡！");
		}
	}

	/**
	 * 打卡前检查WiFi，未开启时提示用户
	 */
	static void checkWifiAndCheckIn(AddCheckInActivity activity) {
		if (activity.wifiManager == null) {
			// "wifi" is the value of Context.WIFI_SERVICE; the manager is fetched once and kept.
			activity.wifiManager = (WifiManager) activity.getSystemService("wifi");
		}
		if (activity.wifiManager.isWifiEnabled()) {
			activity.checkIn();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.String_wifi_tip_title);
			builder.setMessage(R.string.String_wifi_tip_content);
			// The negative button opens Wi-Fi settings and the positive button goes on without
			// Wi-Fi, both through listeners that get this activity.
			builder.setNegativeButton(R.string.btn_set_wifi, new AddCheckInWifiDialogListener(activity));
			builder.setPositiveButton(R.string.btn_continue, new AddCheckInConfirmListener(activity));
			builder.show();
		}
	}

	/**
	 * 返回页面时继续打卡
	 */
	static void setPendingCheckIn(AddCheckInActivity activity) {
		activity.pendingCheckIn = true;
	}

	/**
	 * Both stay 0 until a position is stored; uploadCheckIn treats 0/0 as a failed fix.
	 */
	double longitude;
	double latitude;

	/**
	 * 点击筛选选项后弹出的对话窗
	 */
	public final void showFilterDialog() {
		filterDialog = new Dialog(getActivity(), R.style.Style_Dialog);
		View view = getLayoutInflater().inflate(R.layout.v5_filtrate_dialog,
				null);
		// The dialog is three fifths of the screen width; for example, 1080 px gives 648 px.
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				widthPixels * 3 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
		filterDialog.setContentView(view, params);
		filterCheckBox = (CheckBox) filterDialog.findViewById(R.id.cb_filtrate);
		filterCheckBox.setVisibility(View.GONE);
		datePicker = (DatePicker) filterDialog.findViewById(R.id.dp_date);
		if (datePicker != null) {
			// Hides the third child of the picker's nested layout (kept as dayView); this depends
			// on the DatePicker's internal child structure.
			ViewGroup rootView = (ViewGroup) datePicker.getChildAt(0);
			ViewGroup rootChild = (ViewGroup) rootView.getChildAt(0);
			View dayView = rootChild.getChildAt(2);
			dayView.setVisibility(View.GONE);
		}
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		datePicker.init(year, month, 0, null);
		TextView dialogTitle = (TextView) filterDialog
				.findViewById(R.id.tv_title);
		dialogTitle.setText(R.string.filetrate_dialog_title);
		Button positiveButton = (Button) filterDialog
				.findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(dialogClickListener);
		Button cancelButton = (Button) filterDialog
				.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(dialogClickListener);
		filterDialog.show();
	}

	/**
	 * 执行考勤打卡。
	 */
	public final void uploadCheckIn() {

		// Both coordinates being exactly zero counts as no fix; the loading dialog is closed and
		// nothing is sent.
		if (longitude == 0 && latitude == 0) {
			ToastUtil.showToast(AddCheckInActivity.this, "定位失败");
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			return;
		}

		// The timestamp is 14 digits down to the second, and the same string is sent both inside
		// encodeData and as its own field.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String timestamp = simpleDateFormat.format(new Date());
		String deviceId = UserPrefs.getDeviceId(this);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		try {
			String deviceName = Build.MODEL;
			// Joins user id, longitude, latitude, device id, model and timestamp with no
			// separators before encoding. The same values, except the user id, are also sent as
			// plain fields.
			String ciphertext = JYApplication.getInstance().userInfo.getUserId()
					+ longitude + latitude + deviceId + deviceName + timestamp;
			ciphertext = FileNameUtils.encode(ciphertext);
			pairs.add(new BasicNameValuePair("encodeData", ciphertext));
			pairs.add(new BasicNameValuePair("deviceName", deviceName));
			pairs.add(new BasicNameValuePair("coordX",
					new StringBuilder(String.valueOf(longitude)).toString()));
			pairs.add(new BasicNameValuePair("coordY",
					new StringBuilder(String.valueOf(latitude)).toString()));
			pairs.add(new BasicNameValuePair("deviceId", deviceId));
			pairs.add(new BasicNameValuePair("timestamp",
					new StringBuilder(String.valueOf(timestamp)).toString()));
			// The silent post's result goes to AddCheckInRequestCallback, which gets this
			// activity.
			NetUtils.postAsyncSilent(ApiUrls.CHECK_IN, pairs,
					new AddCheckInRequestCallback(AddCheckInActivity.this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
