/*
 * Once the direct-dial record request succeeds, starts the phone's own call to the number given at
 * construction.
 */
package com.garsalia.frame;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class CallIntentCallback extends BaseNetListener {

	private final String answerPhone;
	private final Context context;

	CallIntentCallback(String answerPhone, Context context) {
		this.answerPhone = answerPhone;
		this.context = context;
	}

	@Override
	public void onSuccess(NetResponse response) {
		// ACTION_CALL places the call at once rather than only opening the dialer.
		Intent nativeCallIntent = new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:" + answerPhone));
		this.context.startActivity(nativeCallIntent);
	}
}
