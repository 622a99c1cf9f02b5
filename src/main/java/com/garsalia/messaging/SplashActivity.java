/*
 * Splash screen that shows a logo looked up by name, records its start time and runs a
 * SplashDelayTask on a new thread; SplashHandler, built with this activity, is kept in the handler
 * field.
 */
package com.garsalia.messaging;

import android.os.Bundle;
import android.os.Handler;

import com.garsalia.frame.JYActivity;
import com.garsalia.ytx.config.ResourceUtil;

public class SplashActivity extends JYActivity {

	long startTime;
	
	Handler handler = new SplashHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		ResourceUtil.setImageByName(getActivity(), R.id.iv_logo, "logo");
		
		startTime = System.currentTimeMillis();
		
		new Thread(new SplashDelayTask(this, (byte) 0)).start();

	}
}
