/*
 * Network callback that loads track settings into TrackSettingActivity. On success it reads the
 * data object, maps the server values onto list indexes, caches everything in user preferences,
 * and lets the activity refresh through onSettingsSaved. A JSON parse error or a network failure
 * closes the screen after half a second.
 */
package com.garsalia.ytx.listener;

import android.content.SharedPreferences;
import android.os.Handler;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.log.Logger;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

final class TrackSettingsCallback extends BaseNetListener {
	final TrackSettingActivity activity;

	TrackSettingsCallback(TrackSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			JSONObject j = response.json.getJSONObject("data");
			Logger.printLine("------- json = " + j.toString());
			activity.settingId = j.getInt("id");
			activity.hour = j.getInt("hour");
			activity.minute = j.getInt("minute");
			// refresh is matched against timeValues by exact value. If nothing matches, timeIndex
			// keeps its previous value. For example, values {5, 10, 30} and refresh 10 give index
			// 1.
			int seconds = j.getInt("refresh");
			int size = activity.timeValues.length;
			for (int i = 0; i < size; ++i) {
				if (activity.timeValues[i] == seconds) {
					activity.timeIndex = i;
					break;
				}
			}
			// uploadTime is optional. When it is absent, uploadIndex keeps its previous value but
			// is still written to preferences below.
			if (j.has("uploadTime")) {
				size = activity.uploadValues.length;
				seconds = j.getInt("uploadTime");
				for (int i = 0; i < size; ++i) {
					if (activity.uploadValues[i] == seconds) {
						activity.uploadIndex = i;
						break;
					}
				}
			}
			// isWarn 1 turns the switch on, and any other number turns it off.
			activity.trackOpen = j.getInt("isWarn") == 1;
			SharedPreferences.Editor editor = UserPrefs.getUserPreferences().edit();
			editor.putInt("track_h", activity.hour);
			editor.putInt("track_m", activity.minute);
			editor.putInt("track_time_index", activity.timeIndex);
			editor.putInt("track_upload_index", activity.uploadIndex);
			editor.putBoolean("track_open", activity.trackOpen);
			editor.commit();
			TrackSettingActivity.onSettingsSaved(activity);
		} catch (JSONException e) {
			ToastUtil.showToast("解析数据失败，请您重试！");
			e.printStackTrace();
			// The 500 ms delay keeps the toast on screen briefly before the activity finishes.
			new Handler().postDelayed(new DelayedFinishRunnable(this), 500);
		}
	}

	@Override
	public final void onFailure(Throwable t, String s) {
		super.onFailure(t, s);
		// The base failure handling runs first, then the screen closes after the same 500 ms
		// delay.
		new Handler().postDelayed(new DelayedFinishOnErrorRunnable(this), 500);
	}
}
