package com.garsalia.messaging;

import android.graphics.PixelFormat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garsalia.frame.JYApplication;
import com.garsalia.ytx.database.DBManager;

import java.util.Timer;

/**
 * Shows a contact card overlay while a known number is ringing and removes it when the call goes
 * idle.
 */
final class CallStateListener extends PhoneStateListener {
	final ShowUserInfoService service;

	CallStateListener(ShowUserInfoService service) {
		this.service = service;
	}

	public final void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			// The contact is only looked up when a user is logged in. Otherwise no contact is
			// shown.
			if (JYApplication.getInstance().userInfo != null) {
				this.service.userInfo = DBManager.getInstance();
				this.service.contact = this.service.userInfo.findContact(
						incomingNumber, new int[] { 1 });
			} else {
				this.service.contact = null;
			}
			// Unknown callers set hidden, which also blocks FloatViewHandler from showing the
			// overlay later.
			if (this.service.contact == null) {
				this.service.hidden = true;
				return;
			}
			this.service.hidden = false;
			String name = this.service.contact.getName();
			this.service.tvName.setText(name);
			if (TextUtils.isEmpty(this.service.contact.getIdCard())) {
				// 8 is View.GONE; a later caller with a company shows the view again.
				this.service.tvCompany.setVisibility(View.GONE);
			} else {
				this.service.tvCompany.setText(this.service.contact.getIdCard());
				this.service.tvCompany.setVisibility(View.VISIBLE);
			}
			this.service.tvPhone.setText(incomingNumber);
			this.service.tvRemark.setText("");
			this.service.layoutParams = new WindowManager.LayoutParams();
			this.service.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			this.service.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// The window type is ORed with 0x7d0 after being set, so the final type combines both
			// values.
			this.service.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			this.service.layoutParams.type |= 0x7d0;
			// Not focusable, so the overlay never takes key input away from the call screen.
			this.service.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			this.service.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			this.service.layoutParams.format = PixelFormat.RGBA_8888;
			this.service.layoutParams.x = 100;
			this.service.layoutParams.y = 200;
			// An add failure is ignored, yet showing is still set to true.
			try {
				this.service.windowManager.addView(this.service.floatView,
						this.service.layoutParams);
			} catch (Exception e) {
			}
			this.service.showing = true;
			if (this.service.timer != null) {
				this.service.timer.cancel();
			}
			this.service.timer = new Timer();
			// Polls every 3 s, starting after 3 s, to follow whether the call screen is on top.
			this.service.timer.schedule(new CallPollTask(this), 3000, 3000);
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			// Cancels polling first so no task can re-add the view after it is removed.
			try {
				if (this.service.timer != null) {
					this.service.timer.cancel();
					this.service.timer = null;
				}
				if (this.service.showing) {
					this.service.windowManager
							.removeView(this.service.floatView);
					this.service.showing = false;
				}
			} catch (Exception e) {
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			break;
		}
	}
}
