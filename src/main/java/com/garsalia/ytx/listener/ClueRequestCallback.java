/*
 * Success handler for a ClueActivity network request. It shows the response's msg field as a toast
 * and broadcasts ACTION_UPDATE_CLUE locally. It then closes the activity with the shared
 * transition animation.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;

final class ClueRequestCallback extends BaseNetListener
{
	final ClueActivity activity;

	ClueRequestCallback(ClueActivity paramClueActivity) {
		this.activity = paramClueActivity;
	}

	@Override
	public final void onSuccess(NetResponse paramNetResponse)
  {
		try {
			String str = paramNetResponse.json.getString("msg");
			ToastUtil.show(this.activity, str);
		} catch (Exception localException) {
			// A missing or unreadable msg is only logged, so the broadcast and finish still
			// happen.
			localException.printStackTrace();
		}
		this.activity.sendLocalBroadcast(new Intent("ACTION_UPDATE_CLUE"));
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}
}
