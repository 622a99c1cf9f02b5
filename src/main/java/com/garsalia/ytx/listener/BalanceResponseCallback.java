/*
 * Handles the balance query reply: it shows the parsed balance on the activity's money text view,
 * makes that view unclickable, and toasts any non-empty server message.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONObject;

final class BalanceResponseCallback extends BaseNetListener {

	BalanceResponseCallback(BalanceQueryClickListener owner) {
		this.owner = owner;
	}

	final BalanceQueryClickListener owner;

	@Override
	public final void onSuccess(NetResponse response) {
		if ((response != null) && (response.json != null)) {
			try {
				JSONObject json = response.json;
				// The balance arrives as a string, and a missing key or non-numeric value throws;
				// the exception is only logged, so the view keeps its old text.
				float balance = Float.parseFloat(json.getString("balance"));
				// A float prints with a decimal point, so a balance of "12" shows as 12.0.
				String msg = "当前余额:" + balance + "元";
				owner.activity.tv_checkMoney.setText(msg);
				owner.activity.tv_checkMoney.setClickable(false);
				if (json.has("msg")) {
					msg = json.getString("msg");
					if (!TextUtils.isEmpty(msg)) {
						ToastUtil.showToastWithType(msg, 3);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
