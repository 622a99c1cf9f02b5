package com.garsalia.ytx.listener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行动轨迹：开始、停止轨迹记录(以当前位置告知服务器)，签到，查看历史轨迹和轨迹设置。
 */
public class TrackActivity extends JYActivity {
	@InjectMultiViews(fields = { "btn_start", "btn_stop", "bt_sign" }, ids = { R.id.btn_start, R.id.btn_stop,
			R.id.bt_sign }, index = 1)
	Button btn_start, btn_stop, bt_sign;
	@InjectMultiViews(fields = { "tv_tip", "tv_more" }, ids = { R.id.tv_tip, R.id.tv_more }, index = 2)
	TextView tv_tip, tv_more;

	LocationClient locationClient;
	double latitude, longitude;
	String address;
	/** 1 start and 2 stop once a fix comes, 0 nothing waiting. */
	int pendingAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_track);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment);
		titleFragment.setTitle("行动轨迹");
		titleFragment.showHelpButton(new TrackWebViewClickListener(this));
		TrackButtonClickListener listener = new TrackButtonClickListener(this);
		btn_start.setOnClickListener(listener);
		btn_stop.setOnClickListener(listener);
		bt_sign.setOnClickListener(listener);
		tv_more.setOnClickListener(listener);
		tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/** Starts the location client; each fix goes to BaiduLocationListener. */
	static void initLocationClient(TrackActivity activity, Context context) {
		activity.locationClient = new LocationClient(context);
		activity.locationClient.registerLocationListener(new BaiduLocationListener(activity));
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(1000);
		activity.locationClient.setLocOption(option);
		activity.locationClient.start();
	}

	final boolean isLocationReady() {
		return latitude != 0 && longitude != 0;
	}

	/**
	 * Tells the server that the track starts (type 1) or stops (type 2) here and now; the action
	 * is done, so the fixes that follow start nothing more.
	 */
	final void setTracking(boolean start) {
		pendingAction = 0;
		JYApplication.getInstance().dismissProgressDialog();
		try {
			JSONObject point = new JSONObject();
			point.put("x_index", latitude);
			point.put("y_index", longitude);
			point.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			point.put("address", address);
			point.put("type", start ? 1 : 2);
			point.put("isGps", 0);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("trackArray", new JSONArray().put(point).toString()));
			NetUtils.postAsync(ApiUrls.UPLOAD_TRACK, params, new TrackStateCallback(this, start));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Shows which of start and stop can be pressed, and the settings that the track follows. */
	final void refreshButtons() {
		boolean tracking = UserPrefs.isTracking();
		showButton(btn_start, !tracking);
		showButton(btn_stop, tracking);
		int[] clock = UserPrefs.getTrackStartClock();
		int minutes = getResources().getIntArray(R.array.track_times_int_array)[UserPrefs.getTrackTimeIndex()];
		SpannableStringBuilder tip = new SpannableStringBuilder((tracking ? "正在记录轨迹" : "轨迹记录未开启") + "，每"
				+ minutes + "分钟记录一次位置，" + TrackSettingActivity.formatTime(clock[0], clock[1]) + "自动停止。");
		appendLink(tip, "修改设置", new TrackSettingClickableSpan(this));
		tip.append("  ");
		appendLink(tip, "轨迹说明", new WebViewClickableSpan(this));
		tv_tip.setText(tip);
	}

	private void showButton(Button button, boolean enabled) {
		button.setBackgroundResource(enabled ? R.drawable.btn_bg_red_seletor : R.drawable.btn_bg_grey);
		button.setTextColor(getResources().getColor(enabled ? R.color.white : R.color.color_3));
		button.setClickable(enabled);
	}

	private static void appendLink(SpannableStringBuilder text, String link, Object span) {
		text.append(link);
		text.setSpan(span, text.length() - link.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/** The chat service stops the track at the set time and says so. */
	@Override
	public IntentFilter createReceiverFilter() {
		return new IntentFilter("ACTION_STOP_TRACK");
	}

	@Override
	public void onBroadcastReceiver(Context context, Intent intent) {
		refreshButtons();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshButtons();
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}
}
