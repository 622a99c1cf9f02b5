/*
 * Confirm handler of the set-answer-number dialog. It reads the typed number and posts it to the
 * terminal-setting endpoint. On success, SetAnswerNumberCallback saves the number and resumes the
 * dial. The exhaledPhone and answerPhone fields receive the caller's values in swapped order, and
 * the callback swaps them back.
 */
package com.garsalia.frame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class NumberInputClickListener implements DialogInterface.OnClickListener {

	private final EditText numberInput;
	private final AlertDialog dialog;
	private final Context context;
	private final String exhaledPhone;
	private final String answerPhone;
	private final int[] customIds;

	NumberInputClickListener(EditText numberInput, AlertDialog dialog,
			Context context, String exhaledPhone, String answerPhone,
			int[] customIds) {
		this.numberInput = numberInput;
		this.dialog = dialog;
		this.context = context;
		this.exhaledPhone = exhaledPhone;
		this.answerPhone = answerPhone;
		this.customIds = customIds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String number = numberInput.getText().toString().trim();

		// Because the text is trimmed first, input made only of spaces counts as empty: a toast
		// shows and nothing is sent.
		if (TextUtils.isEmpty(number)) {
			ToastUtil.show("对不起,接听号码不能为空!");
		} else {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("flag", "1"));
			nameValuePairs.add(new BasicNameValuePair("terminal", number));

			// The dial continues only inside the callback, after the server accepts the number,
			// not here.
			NetUtils.postAsync(ApiUrls.SET_TERMINAL_URL,
					nameValuePairs, new SetAnswerNumberCallback(this, number,
							context, exhaledPhone, answerPhone, customIds));

			this.dialog.dismiss();
		}
	}

}
