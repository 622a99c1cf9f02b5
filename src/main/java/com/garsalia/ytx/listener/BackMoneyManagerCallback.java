/*
 * On a successful plan submission, shows a success toast and sends a local broadcast with the
 * action OpportunityInfoActivity. It then finishes with RESULT_OK, so the screen that started it
 * receives a success result.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

/**
 * 提交成功回调
 * 
 */
final class BackMoneyManagerCallback extends BaseNetListener {
	final BackMoneyManagerActivity act;

	BackMoneyManagerCallback(BackMoneyManagerActivity act) {
		this.act = act;
	}


	@Override
	public final void onSuccess(NetResponse response) {
		ToastUtil.show(act, "成功");
		act.sendLocalBroadcast(new Intent("OpportunityInfoActivity"));
		act.setResult(Activity.RESULT_OK);
		act.finish();
	}
}
