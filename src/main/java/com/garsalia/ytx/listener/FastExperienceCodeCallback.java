/*
 * Handles a successful verification-code request. It records code type 14, the current time and
 * the mobile number in UserPrefs. It then either starts FastExperienceActivity in type 11 or
 * starts the resend countdown on this screen.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.text.TextUtils;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.UserPrefs;

final class FastExperienceCodeCallback extends BaseNetListener {

	final FastExperienceActivity activity;
	private final boolean refresh;

	FastExperienceCodeCallback(FastExperienceActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public final void onSuccess(NetResponse response) {

		UserPrefs.setCodeType(14);
		UserPrefs.setCaptchaSuccessTime(System.currentTimeMillis());
		// The stored mobile is activity.mobile when that is non-empty, and otherwise the text
		// typed in the input field.
		UserPrefs.setMobile(TextUtils.isEmpty(activity.mobile) ? activity.ed_mobileOrCode.getText().toString()
				: activity.mobile);

		// With refresh set, a new FastExperienceActivity is started with the same mobile and type
		// 11, and the current screen is not finished here.
		if (refresh) {
			Intent intent = new Intent(activity, FastExperienceActivity.class);
			intent.putExtra("mobile", TextUtils.isEmpty(activity.mobile) ? activity.ed_mobileOrCode.getText()
					.toString() : activity.mobile);
			intent.putExtra("type", 11);
			activity.startActivity(intent);
		} else {
			activity.startCountDown();
		}
	}

}
