package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.view.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 轨迹设置：自动停止时间、记录间隔、上传间隔和提醒开关，读自服务器，每项改动即存到服务器。
 */
public class TrackSettingActivity extends JYActivity {
	@InjectMultiViews(fields = { "tv_close_time", "tv_times", "tv_upload_time" }, ids = { R.id.tv_close_time,
			R.id.tv_times, R.id.tv_upload_time }, index = 1)
	TextView tv_close_time, tv_times, tv_upload_time;
	@InjectView(id = R.id.ib_switch)
	ImageButton ib_switch;

	/** Minutes between two positions, and between two uploads, as the lists offer them. */
	int[] timeValues, uploadValues;
	String[] timeLabels, uploadLabels;
	int timeIndex, uploadIndex;
	int settingId, hour, minute;
	boolean trackOpen;
	AlertDialog.Builder dialog;
	DateTimePickerDialog timePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_tracksetting);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment);
		titleFragment.setTitle("轨迹设置");
		titleFragment.setBackListener(new TrackSettingFinishClickListener(this));
		timeValues = getResources().getIntArray(R.array.track_times_int_array);
		uploadValues = getResources().getIntArray(R.array.track_upload_times_int_array);
		timeLabels = labels(timeValues);
		uploadLabels = labels(uploadValues);
		// what this device saved last, until the server's settings come
		int[] clock = UserPrefs.getTrackStartClock();
		hour = clock[0];
		minute = clock[1];
		timeIndex = UserPrefs.getTrackTimeIndex();
		uploadIndex = UserPrefs.getUserPreferences().getInt("track_upload_index", 0);
		trackOpen = UserPrefs.getUserPreferences().getBoolean("track_open", false);
		onSettingsSaved(this);
		TrackSettingClickListener listener = new TrackSettingClickListener(this);
		tv_close_time.setOnClickListener(listener);
		tv_times.setOnClickListener(listener);
		tv_upload_time.setOnClickListener(listener);
		ib_switch.setOnClickListener(listener);
		NetUtils.postAsync(ApiUrls.TRACK_SETTING, new ArrayList<NameValuePair>(), new TrackSettingsCallback(this));
	}

	private static String[] labels(int[] minutes) {
		String[] labels = new String[minutes.length];
		for (int i = 0; i < minutes.length; i++) {
			labels[i] = minutes[i] + "分钟";
		}
		return labels;
	}

	static String formatTime(int hour, int minute) {
		return String.format("%02d:%02d", hour, minute);
	}

	/** Shows the settings that the activity holds. */
	static void onSettingsSaved(TrackSettingActivity activity) {
		activity.tv_close_time.setText(formatTime(activity.hour, activity.minute));
		activity.tv_times.setText(activity.timeLabels[activity.timeIndex]);
		activity.tv_upload_time.setText(activity.uploadLabels[activity.uploadIndex]);
		activity.ib_switch.setImageResource(activity.trackOpen ? R.drawable.btn_set_open : R.drawable.btn_set_close);
	}

	/** Asks for the time at which the track stops. */
	final void showDateDialog() {
		timePicker = new DateTimePickerDialog(this, tv_close_time.getText() + ":00", 2);
		timePicker.setConfirmListener(new TimePickerConfirmListener(this));
		timePicker.showDateDialog();
	}

	/**
	 * Saves the settings with one of them changed: the stop time (times, {hour, minute}), the minutes
	 * between positions (refresh, above 0) or the reminder (open, 0 or 1).
	 */
	static void saveSettings(TrackSettingActivity activity, int[] times, int refresh, int open) {
		save(activity, times, refresh, 0, open);
	}

	static void saveUploadInterval(TrackSettingActivity activity, int minutes) {
		save(activity, null, 0, minutes, -1);
	}

	private static void save(TrackSettingActivity activity, int[] times, int refresh, int upload, int open) {
		int[] clock = times != null ? times : UserPrefs.getTrackStartClock();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", String.valueOf(activity.settingId)));
		params.add(new BasicNameValuePair("hour", String.valueOf(clock[0])));
		params.add(new BasicNameValuePair("minute", String.valueOf(clock[1])));
		params.add(new BasicNameValuePair("refresh", String.valueOf(activity.timeValues[activity.timeIndex])));
		params.add(new BasicNameValuePair("uploadTime", String.valueOf(activity.uploadValues[activity.uploadIndex])));
		params.add(new BasicNameValuePair("isWarn", String.valueOf(open >= 0 ? open : activity.trackOpen ? 1 : 0)));
		NetUtils.postAsync(ApiUrls.SAVE_TRACK_SETTING, params,
				new SaveTrackSettingsCallback(activity, times, refresh, upload, open));
	}
}
