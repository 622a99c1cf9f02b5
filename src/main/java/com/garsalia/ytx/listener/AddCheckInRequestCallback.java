/*
 * Handles the server reply to a check-in request. On success it records the current time as the
 * last check-in, both on the activity and in user preferences. It then closes any progress dialog,
 * shows the server's msg and reloads the record list from its first page with the dates cleared.
 * On failure it only closes the dialog and defers to the base handler.
 */
package com.garsalia.ytx.listener;

import android.content.SharedPreferences;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.UserPrefs;

import org.json.JSONException;

final class AddCheckInRequestCallback extends BaseNetListener {

	final AddCheckInActivity activity;

	AddCheckInRequestCallback(AddCheckInActivity _act) {
		activity = _act;
	}

	@Override
	public final void onSuccess(final NetResponse netResponse) {
		activity.lastCheckInTime = System.currentTimeMillis();
		final long lastCheckInTime = activity.lastCheckInTime;
		final SharedPreferences.Editor initEditor = UserPrefs.getUserPreferences().edit();
		initEditor.putLong("latestCheckInTime", lastCheckInTime);
		// commit writes synchronously, so the stored time is saved before the list reload starts.
		initEditor.commit();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		try {
			// A reply without msg throws here, which skips the toast, the date reset and the
			// reload; the time has already been saved.
			final String msg = netResponse.json.getString("msg");
			ToastUtil.showToast(activity, msg);
			activity.startDate = null;
			activity.endDate = null;
			activity.recordAdapter.loadPage(true, activity.startDate,
					activity.endDate);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(final Throwable t, final String strMsg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		super.onFailure(t, strMsg);
	}
}
