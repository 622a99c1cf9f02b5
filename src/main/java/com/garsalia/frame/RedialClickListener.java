/*
 * Handles "继续拨打" on the first-call notice by repeating call's last check. In callback mode with no
 * answering number set, it asks for one; otherwise it dials. Arguments keep call's order, with
 * answerNumber first.
 */
package com.garsalia.frame;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.garsalia.ytx.prefs.UserPrefs;

final class RedialClickListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final String answerNumber;
	private final String callNumber;
	private final int[] customIds;

	RedialClickListener(Context context,
			String answerNumber, String callNumber, int[] customIds) {
		this.context = context;
		this.answerNumber = answerNumber;
		this.callNumber = callNumber;
		this.customIds = customIds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The notice closes before either path opens a dialog or dials.
		dialog.dismiss();

		if (TextUtils.isEmpty(JYApplication.getInstance().userInfo.getTerminal())
				&& UserPrefs.getCallWay() == 2) {
			PhoneCallHelper.showSetNumberDialog(context, answerNumber,
					callNumber, customIds);
		} else {
			PhoneCallHelper.dialCall(context, answerNumber, callNumber, customIds);
		}
	}
}
