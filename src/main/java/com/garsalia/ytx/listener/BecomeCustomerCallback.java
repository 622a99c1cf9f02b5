/*
 * Success handler for the request sent by BecomeCustomerSubmitListener: it sends the local
 * ACTION_UPDATE_CLUE broadcast, sets result code 9 and finishes the activity; no failure method is
 * overridden here.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class BecomeCustomerCallback extends BaseNetListener {

	final BecomeCustomerSubmitListener owner;

	BecomeCustomerCallback(
			BecomeCustomerSubmitListener becomeCustomerSubmitListener) {
		owner = becomeCustomerSubmitListener;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		owner.activity.sendLocalBroadcast(new Intent("ACTION_UPDATE_CLUE"));
		owner.activity.setResult(9);
		owner.activity.finish();
	}
}
