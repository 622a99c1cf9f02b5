/*
 * When a dialog button is pressed, sends the back-money record's item id as the single id pair to
 * ApiUrls.BACK_MONEY_URL through the activity's submitForm. The which argument is not checked, so
 * any button on the dialog starts the submit.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class BackMoneyRecordDialogListener implements DialogInterface.OnClickListener {
	final AddBackMoneyRecordActivity activity;

	BackMoneyRecordDialogListener(AddBackMoneyRecordActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("id", activity.backMoneyBean.getItemId()
				+ ""));
		String url = ApiUrls.BACK_MONEY_URL;
		activity.submitForm(url, pairs);
	}
}
