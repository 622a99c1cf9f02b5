/*
 * Routes clicks on TrackActivity's buttons by view id. Two buttons open map screens, while start
 * and stop request a fresh location and then change the tracking state. Start is gated twice:
 * first by the stored stop clock, then by whether GPS is enabled, and each gate shows a dialog
 * whose settings button opens the matching screen. If a location is already ready, tracking
 * changes at once. Otherwise a progress dialog is shown, and BaiduLocationListener finishes the
 * action later through pendingAction.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import com.garsalia.frame.JYApplication;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.Calendar;

final class TrackButtonClickListener implements View.OnClickListener {
	final TrackActivity activity;

	TrackButtonClickListener(TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_sign:
				Intent i = new Intent(activity.getActivity(), MapDetailActivity.class);
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
				break;
			case R.id.btn_start:
				// Clears the previous fix before a new location is requested.
				activity.latitude = 0;
				activity.longitude = 0;
				activity.address = null;

				// recording cannot start once the preset auto-stop time of today has passed
				int[] clock = UserPrefs.getTrackStartClock();
				Calendar c = Calendar.getInstance();
				// Only hour and minute are replaced, so the comparison is against today's date.
				// For example, a stored clock of 18:30 and a click at 19:00 gives a target earlier
				// than now, so the dialog appears.
				c.set(Calendar.HOUR_OF_DAY, clock[0]);
				c.set(Calendar.MINUTE, clock[1]);
				if (System.currentTimeMillis() >= c.getTimeInMillis()) {
					AlertDialog.Builder b = new AlertDialog.Builder(activity.getActivity());
					b.setTitle("提示");
					b.setMessage("当前时间超出预设的自动停止时间。请重新设置，否则将无法开始记录。");
					b.setNegativeButton("设置", new TrackSettingResultDialogListener(this));
					b.setPositiveButton("取消", null);
					b.show();
				} else {
					LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
					// A null LocationManager skips the GPS check and goes straight on to locating.
					if (locationManager != null && ! locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
						builder.setTitle("提示");
						builder.setMessage("GPS定位功能未开启，请您开启！");
						builder.setNegativeButton("设置", new LocationSettingsDialogListener(this));
						builder.setPositiveButton("取消", null);
						builder.show();
					} else {
						// pendingAction is set before the client is created, so a fix that arrives
						// later still knows to start.
						activity.pendingAction = 1;
						if (activity.locationClient == null) {
							TrackActivity.initLocationClient(activity, activity.getActivity());
						}
						if (activity.isLocationReady()) {
							activity.setTracking(true);
						} else {
							JYApplication.getInstance().showProgressDialog(null, "正在获取位置...");
						}
					}
				}
				break;
			case R.id.btn_stop:
				activity.latitude = 0;
				activity.longitude = 0;
				activity.address = null;

				// Stop has neither the clock check nor the GPS check that start has.
				activity.pendingAction = 2;
				if (activity.locationClient == null) {
					TrackActivity.initLocationClient(activity, activity.getActivity());
				}
				if (activity.isLocationReady()) {
					activity.setTracking(false);
				} else {
					JYApplication.getInstance().showProgressDialog(null, "正在获取位置...");
				}
				break;
			case R.id.tv_more:
				Intent m = new Intent(activity.getActivity(), MapTrackActivity.class);
				activity.startActivity(m);
				activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
				break;
			default:
				break;
		}
	}
}
