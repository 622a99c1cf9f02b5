/*
 * Sends the revoke request once it is confirmed. The work id from getLevel is posted as the single
 * form field wid to REVOKE_WORK through the activity, and the dialog's which value is ignored.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 撤销确认监听事件
 *
 */
final class RevokeConfirmListener implements DialogInterface.OnClickListener {
	final RevokeDialogClickListener parent;
	RevokeConfirmListener(RevokeDialogClickListener parent){
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		// The int from getLevel becomes decimal text; for example, 42 becomes "42".
		postData.add(new BasicNameValuePair("wid", new StringBuilder(
				String.valueOf(parent.act.workBean.getLevel())).toString()));
		parent.act.postRequest(ApiUrls.REVOKE_WORK, postData);
	}
}
