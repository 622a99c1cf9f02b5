/*
 * Network callback for a settings save started from TrackSettingActivity. Each constructor
 * argument flags whether the request carried one setting: a non-null times array, a positive
 * time-index or upload-index flag, or a non-negative open state. On success, each flagged setting
 * is written to user preferences. On failure, the screen is rolled back to the values already
 * stored, so the UI again matches what was last saved.
 */
package com.garsalia.ytx.listener;

import android.content.SharedPreferences;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;

final class SaveTrackSettingsCallback extends BaseNetListener {
	final TrackSettingActivity activity;

	private final int[] times;
	private final int saveTimeIndex;
	private final int saveUploadIndex;
	/**
	 * 1 requests on, 0 requests off, and a negative value means the switch was not part of this
	 * request.
	 */
	private final int saveOpenState;

	SaveTrackSettingsCallback(TrackSettingActivity activity, int[] times, int saveTimeIndex, int saveUploadIndex, int saveOpenState) {
		this.activity = activity;
		this.times = times;
		this.saveTimeIndex = saveTimeIndex;
		this.saveUploadIndex = saveUploadIndex;
		this.saveOpenState = saveOpenState;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		if (times != null) {
			SharedPreferences.Editor editor = UserPrefs.getUserPreferences().edit();
			// times holds {hour, minute}, for example {18, 30}, and is stored as track_h and
			// track_m.
			editor.putInt("track_h", times[0]);
			editor.putInt("track_m", times[1]);
			editor.commit();
		}
		if (saveTimeIndex > 0) {
			SharedPreferences.Editor editor = UserPrefs.getUserPreferences().edit();
			// The activity's current timeIndex is stored here. The flag only signals that the
			// index was part of the save.
			editor.putInt("track_time_index", activity.timeIndex);
			editor.commit();
		}
		if (saveUploadIndex > 0) {
			int uploadIndex = activity.uploadIndex;
			// The upload index is persisted only while the application has userInfo. Without it
			// the change is dropped.
			if (JYApplication.getInstance().userInfo != null) {
				SharedPreferences.Editor editor = UserPrefs.getUserPreferences().edit();
				editor.putInt("track_upload_index", uploadIndex);
				editor.commit();
			}
		}
		if (saveOpenState >= 0) {
			SharedPreferences.Editor editor = UserPrefs.getUserPreferences().edit();
			editor.putBoolean("track_open", saveOpenState == 1);
			editor.commit();
		}
	}

	@Override
	public final void onFailure(Throwable t, String s) {
		super.onFailure(t, s);
		if (times != null) {
			// Restores the close-time label from the stored clock, overwriting the time the user
			// just picked.
			int[] clock = UserPrefs.getTrackStartClock();
			activity.tv_close_time.setText(TrackSettingActivity.formatTime(clock[0], clock[1]));
		}
		if (saveTimeIndex > 0) {
			activity.timeIndex = UserPrefs.getTrackTimeIndex();
			activity.tv_times.setText(activity.timeLabels[activity.timeIndex]);
		}
		if (saveUploadIndex > 0) {
			// Mirrors the success path: when there is no userInfo nothing was stored, so the
			// fallback is index 0.
			activity.uploadIndex = JYApplication.getInstance().userInfo == null ? 0 : UserPrefs.getUserPreferences().getInt("track_upload_index", 0);
			activity.tv_upload_time.setText(activity.uploadLabels[activity.uploadIndex]);
		}
		if (saveOpenState >= 0) {
			// The request asked for the opposite of the current state, so failure restores the
			// other value. For example, a failed request with 1 sets trackOpen to false and shows
			// the closed switch image.
			activity.trackOpen = saveOpenState == 0;
			activity.ib_switch.setImageResource(activity.trackOpen ? R.drawable.btn_set_open : R.drawable.btn_set_close);
		}
	}
}
