// Stand-in for the analytics SDK, which can't be had here: pages report when they show and hide,
// and nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
