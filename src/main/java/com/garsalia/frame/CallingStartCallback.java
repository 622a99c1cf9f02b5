/*
 * Handles a successful callback-mode dial request by reading the call's sid from the response
 * JSON. It then opens CallingActivity_v3 with the dialed number, the answering number, the display
 * name and that sid.
 */
package com.garsalia.frame;

import android.content.Context;
import android.content.Intent;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.v3.CallingActivity_v3;

final class CallingStartCallback extends BaseNetListener{

	private final Context context;
	private final String phoneNumber;
	private final String exhaledPhone;
	private final String answerName;

	CallingStartCallback(Context context, String phoneNumber,
			String exhaledPhone,
			String answerName) {
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.exhaledPhone = exhaledPhone;
		this.answerName = answerName;
	}

	@Override
	public void onSuccess(NetResponse response) {
		// If reading sid or starting the screen throws, the stack trace is printed and no calling
		// screen appears.
		try {
			String sid = response.json.getString("sid");
			Intent intent = new Intent(context, CallingActivity_v3.class);
			intent.putExtra("phoneNumber", phoneNumber);
			intent.putExtra("exhaledPhone", exhaledPhone);
			intent.putExtra("answerName", answerName);
			intent.putExtra("sid", sid);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
