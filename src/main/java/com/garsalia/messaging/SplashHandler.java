/*
 * On message 1 from SplashDelayTask, opens the guide screen when the user is not logged in and the
 * home screen otherwise, finishing the splash screen in both cases.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.listener.GuideActivity_v5;
import com.garsalia.ytx.listener.HomeActivity_v5;

final class SplashHandler extends Handler {
	final SplashActivity splashActivity;
	
	SplashHandler(SplashActivity activity) {
		this.splashActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (!UserPrefs.isLogin()) {
				Intent intent = new Intent(splashActivity, GuideActivity_v5.class);
				splashActivity.startActivity(intent);
				splashActivity.finish();
				break;
			}
			// Enterprise URLs are applied only when getFeEprId returns 1, and before the home
			// screen starts.
			if (UserPrefs.getFeEprId() == 1) {
				ApiUrls.applyEnterpriseUrls();
			}
			
			Intent intent = new Intent(splashActivity, HomeActivity_v5.class);
			splashActivity.startActivity(intent);
			splashActivity.finish();
			
			break;
		}
		super.handleMessage(msg);
	}

}
