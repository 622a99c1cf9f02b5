/*
 * Network callback for a ClueActivity request. On success it broadcasts ACTION_UPDATE_CLUE and
 * finishes the activity with the shared animation. On failure it keeps the BaseNetListener
 * handling, also prints the message to standard error, and leaves the activity open.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;

final class FollowRequestCallback extends BaseNetListener
{
	final ClueActivity activity;

	FollowRequestCallback(ClueActivity paramClueActivity) {
		this.activity = paramClueActivity;
	}

	@Override
	public final void onSuccess(NetResponse paramNetResponse)
  {
		this.activity.sendLocalBroadcast(new Intent("ACTION_UPDATE_CLUE"));
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}

	@Override
	public final void onFailure(Throwable paramThrowable, String paramString)
  {
		super.onFailure(paramThrowable, paramString);
		System.err.println(paramString);
	}
}
