/*
 * Success handler for a ClueActivity request. It broadcasts ACTION_UPDATE_CLUE locally and closes
 * the activity with the shared animation. Unlike ClueRequestCallback, it does not read the
 * response.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;

final class ContactsRequestCallback extends BaseNetListener
{
	final ClueActivity activity;

	ContactsRequestCallback(ClueActivity paramClueActivity) {
		this.activity = paramClueActivity;
	}

	@Override
	public final void onSuccess(NetResponse paramNetResponse) {  
		this.activity.sendLocalBroadcast(new Intent("ACTION_UPDATE_CLUE"));  
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}
}
