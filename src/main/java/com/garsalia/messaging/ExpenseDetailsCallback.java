/*
 * Receives the expense details reply, marks the activity's data as loaded, then hands the JSON to
 * the activity's handler as message code 0, the code ExpenseDetailsHandler renders.
 */
package com.garsalia.messaging;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class ExpenseDetailsCallback extends BaseNetListener {
	final ExpenseDetailsActivity activity;

	ExpenseDetailsCallback(ExpenseDetailsActivity expensedetailsactivity) {
		activity = expensedetailsactivity;
	}

	public final void onSuccess(NetResponse netresponse) {
		ExpenseDetailsActivity.markDataLoaded(activity);
		Message message = new Message();
		message.obj = netresponse.json;
		message.what = 0;
		activity.handler.sendMessage(message);
	}
}
