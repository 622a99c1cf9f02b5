/*
 * Hub screen whose buttons share one forward handler that opens meeting setup, asks for a phone
 * call by broadcast, or opens message sending with send type 12 or 13; Back asks for confirmation
 * before leaving.
 */
package com.garsalia.messaging;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garsalia.frame.JYActivity;

/**
 * 云通讯系列界面
 *
 */
public class YunTongXunActivity extends JYActivity{

	public void forward(View v){
		
		// intent stays null for the phone button and any unknown id, so only the other buttons
		// start a screen.
		Intent intent = null;
		
		switch (v.getId()) {
		case R.id.btn_yun_people:
			intent = new Intent(this,InitMeetingActivity.class);
			break;
		case R.id.btn_yun_phone:
			// The call is requested by broadcasting com.main.CallPhone, and no screen is started
			// here.
			sendBroadcast(new Intent("com.main.CallPhone"));
		break;
		case R.id.btn_yun_sms:
			intent = new Intent(this,SendMessageActivity.class);
			// Both message buttons open the same screen; the sendType values 12 and 13 are the
			// only difference between them.
			intent.putExtra("sendType", 12);
			break;
		case R.id.btn_yun_voice:
			intent = new Intent(this,SendMessageActivity.class);
			intent.putExtra("sendType", 13);
			break;	

		default:
			break;
		}
		if(intent != null)
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuntongxun);
	}
	
	/**
	 * Back asks for confirmation before leaving. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否退出?").setPositiveButton(getResources().getString(R.string.btn_positive), new ExitDialogListener2(this))
		.setNegativeButton(getResources().getString(R.string.btn_negative), new CancelDialogListener2(this))
		.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
