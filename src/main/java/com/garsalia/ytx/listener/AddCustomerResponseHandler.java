/*
 * Handles a successful save from the customer form. It shows the server's "msg" text, then picks a
 * follow-up from the activity's dealType. For type 15 with no customer, it broadcasts the edited
 * contact, rebinds it and goes back. For types 9 and 10, it stores the returned customId and the
 * current user on the customer, broadcasts it, and either returns it as the result or opens the
 * detail screen. Every other case broadcasts list refreshes and closes the screen.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Intent;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

/**
 * Reads and writes the activity's dealType, customer and contact fields directly. Only onSuccess
 * is overridden, so failure handling is inherited from BaseNetListener.
 */
final class AddCustomerResponseHandler extends BaseNetListener {
	final AddCustomerActivity activity;

	AddCustomerResponseHandler(AddCustomerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(NetResponse t) {
		// A missing "msg" only logs the error, and the routing below still runs.
		try {
			String msg = t.json.getString("msg");
			ToastUtil.showToast(activity, msg);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Type 15 with a non-null customer skips this branch and reaches the last else, where it
		// only triggers the list refresh broadcasts.
		if (activity.dealType == 15
				&& activity.customer == null) {
			Intent intent = new Intent("ACTION_UPDATE_CUSTOMER_CONTACTS");
			intent.putExtra("contacts", activity.contact);
			activity.sendLocalBroadcast(intent);

			activity.bindContact(activity.contact, 15);
			activity.back();

		} else if (activity.dealType == 9
				|| activity.dealType == 10) {
			Intent intentdetail = new Intent(activity, CustomerDetailActivity.class);
			// If customId is missing, a toast is shown and the method returns before any broadcast
			// or finish, so the form stays open.
			try {
				int id = t.json.getInt("customId");
				activity.customer.setId(id);
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(activity, "数据错误，请您重试!");
				return;
			}
			Intent intent = new Intent("ACTION_UPDATE_CUSTOMER");
			activity.customer.setModifyTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			UserInfo userInfo = JYApplication.getInstance().userInfo;
			activity.customer.setUserName(userInfo.getUserName());
			activity.customer.setUserId(userInfo.getUserId());
			intent.putExtra("customer", activity.customer);
			activity.sendLocalBroadcast(intent);

			intentdetail.putExtra("customer", activity.customer);

			// When the caller passed REQUEST_INTENT as true, the detail intent becomes the result
			// payload instead of being launched.
			if (activity.getIntent().getBooleanExtra("REQUEST_INTENT", false)) {
				activity.setResult(Activity.RESULT_OK, intentdetail);
			} else {
				activity.startActivity(intentdetail);
			}
			activity.finish();
			activity.overridePendingTransition(R.anim.activity_in_animation,
					R.anim.activity_out_animation);
		} else {
			if (activity.dealType == 11) {
				Intent intent = new Intent("ACTION_UPDATE_CUSTOMER");
				intent.putExtra("customer", activity.customer);
				activity.sendLocalBroadcast(intent);

				// A second broadcast carries the same customer under another action string, so
				// receivers of either action get it.
				Intent broad = new Intent("ACTION_UPATE_CUSTOMER_INFO");
				broad.putExtra("customer", activity.customer);
				activity.sendLocalBroadcast(broad);
			} else {
				activity.sendLocalBroadcast(new Intent("ACTION_UPDATE_CUSTOMER_CONTACTS_LIST"));
			}

			activity.sendLocalBroadcast(new Intent("ACTION_UPDATE_CUSTOMER_OPPORTUNITY_LIST"));
			activity.finish();

			activity.overridePendingTransition(
					R.anim.activity_in_animation,
					R.anim.activity_out_animation);
		}
	}
}
