/*
 * Finishes a successful customer or contact delete. It shows the server's msg, sends local
 * broadcasts so other screens can drop the deleted data, and closes the form with the slide
 * animation. Which broadcasts go out depends on dealType and on whether a customer is attached.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;

import org.json.JSONException;

final class AddCustomerDeleteCallback extends BaseNetListener {

	final AddCustomerActivity activity;

	AddCustomerDeleteCallback(AddCustomerActivity _act) {
		activity = _act;
	}

	@Override
	public final void onSuccess(final NetResponse netResponse) {
		// A reply without msg is ignored here, so the broadcasts and the finish still run.
		try {
			String msg = netResponse.json.getString("msg");
			ToastUtil.showToast(activity.getActivity(), msg);
		} catch (JSONException e) {
		}
		// dealType 11 sends the delete-customer and clear-detail broadcasts. Type 15 with no
		// customer sends the delete-contacts broadcast, and 15 with a customer clears the detail
		// screen and reopens it for that customer. Other types broadcast nothing.
		if (activity.dealType == 11) {
			Intent intent = new Intent(
					"ACTION_DELETE_CUSTOMER");
			activity.sendLocalBroadcast(intent);
			Intent intent2 = new Intent("clear_CustomerDetailActivity");
			activity.sendLocalBroadcast(intent2);
		} else if (activity.dealType == 15) {
			if (activity.customer == null) {
				Intent intent = new Intent(
						"ACTION_DELETE_CUSTOMER_CONTACTS");
				activity.sendLocalBroadcast(intent);
			} else {
				Intent intent2 = new Intent("clear_CustomerDetailActivity");
				activity.sendLocalBroadcast(intent2);
				Intent intent = new Intent(activity,
						CustomerDetailActivity.class);
				intent.putExtra("dealType", 0);
				intent.putExtra("customer", activity.customer);
				activity.startActivity(intent);
			}
		}

		activity.finish();
		activity.overridePendingTransition(R.anim.activity_in_animation,
				R.anim.activity_out_animation);
	}
}
