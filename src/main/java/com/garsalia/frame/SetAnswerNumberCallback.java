/*
 * Runs after the server accepts a new answering number: updates the in-memory user info, persists
 * it, and resumes the interrupted dial.
 */
package com.garsalia.frame;

import android.content.Context;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.UserPrefs;

final class SetAnswerNumberCallback extends BaseNetListener {

	private final NumberInputClickListener owner;
	private final String answerNumber;
	private final Context context;
	private final String exhaledPhone;
	private final String answerPhone;
	private final int[] customIds;

	SetAnswerNumberCallback(NumberInputClickListener owner,
			String answerNumber, Context context, String exhaledPhone,
			String answerPhone, int[] customIds) {
		this.owner = owner;
		this.answerNumber = answerNumber;
		this.context = context;
		this.exhaledPhone = exhaledPhone;
		this.answerPhone = answerPhone;
		this.customIds = customIds;
	}

	@Override
	public void onSuccess(NetResponse response) {
		// The terminal must be set before dialCall, since callback mode reads it and stops with a
		// toast when it is empty.
		JYApplication.getInstance().userInfo.setTerminal(answerNumber);
		UserPrefs
				.saveLoginInfo(JYApplication.getInstance().userInfo);

		// The fields hold the caller's numbers swapped, so this call passes them back in
		// dialCall's order.
		PhoneCallHelper.dialCall(context, exhaledPhone, answerPhone, customIds);
	}
}
