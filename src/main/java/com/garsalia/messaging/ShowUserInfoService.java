/*
 * Prepares a floating card with name, phone, company and remark fields that can be dragged, and
 * listens for changes in call state. onCreate registers CallStateListener, loads login info if the
 * application has none, inflates the card, binds its text views and attaches
 * FloatViewTouchListener; onDestroy unregisters the call listener. The window manager, layout
 * params, drag fields and updateViewPosition are package-visible and shared with the helper
 * classes that receive this service.
 */
package com.garsalia.messaging;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garsalia.frame.JYApplication;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ResourceUtil;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.Timer;

public class ShowUserInfoService extends Service {
	private TelephonyManager telephonyManager;
	private CallStateListener phoneListener;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;

	/**
	 * updateViewPosition subtracts downX/downY from rawX/rawY, so downX/downY are expected to hold
	 * the touch offset inside the card and rawX/rawY the finger's screen position.
	 */
	boolean dragging;
	
	float downX;
	float downY;
	float rawX;
	float rawY;
	
	View floatView;
	
	TextView tvName;
	TextView tvPhone;
	TextView tvCompany;
	TextView tvRemark;
	
	boolean showing;
	
	DBManager userInfo;
	
	Contact contact;	
	
	Timer timer;
	
	ActivityManager activityManager;
	
	Handler handler = new FloatViewHandler(this);
	boolean hidden = false;
	
	static void updateViewPosition(ShowUserInfoService service) {
		// The card's corner follows the finger minus the grab offset; for example, rawX 300 and
		// downX 40 give x 260, and the cast to int drops any fraction.
		service.layoutParams.x = (int) (service.rawX - service.downX);
		service.layoutParams.y = (int) (service.rawY - service.downY);
		// updateViewLayout throws when the card is not attached to the window, so a failed update
		// just skips that drag step.
		try {
			service.windowManager.updateViewLayout(service.floatView, service.layoutParams);
		} catch (Exception e) {
			// 忽略更新失败
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so onBind returns null.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		phoneListener = new CallStateListener(this);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Login info is read from preferences only when the application does not already hold it.
		if(JYApplication.getInstance().userInfo==null){
			JYApplication.getInstance().userInfo = UserPrefs.getLoginInfo();
		}
		floatView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.show_userinfo, null);
		View rl = floatView.findViewById(R.id.ll_showuserinfo);
		// The background drawable is looked up by resource name at run time.
		rl.setBackgroundResource(ResourceUtil.getDrawableId("showuserinfo", getApplicationContext()));
		
		tvName = (TextView) floatView.findViewById(R.id.tv_name);
		tvPhone = (TextView) floatView.findViewById(R.id.tv_phone);
		tvCompany = (TextView) floatView.findViewById(R.id.tv_company);
		tvRemark = (TextView) floatView.findViewById(R.id.tv_remark);
		
		activityManager = (ActivityManager)  getSystemService(ACTIVITY_SERVICE); 
		
		floatView.setOnTouchListener(new FloatViewTouchListener(ShowUserInfoService.this));
	}

	@Override
	public void onDestroy() {
		// Stops call-state callbacks so the listener does not outlive the service; the null checks
		// cover the case where onCreate failed before the fields were set.
		if (telephonyManager != null && phoneListener != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

}
