package com.garsalia.ytx.service;

import android.content.Intent;

import com.garsalia.im.model.MessageSendInfo;
import com.garsalia.ytx.database.DBManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upload of a local file's message: the server's message id and the sent state (or the failed
 * one) go to the kept message, found by its client id, and the screens are told.
 */
final class SendFileCallBack extends RequestCallBack<String> {
	final JYChatService service;
	private final long clientMsgId;

	SendFileCallBack(JYChatService service, long clientMsgId) {
		this.service = service;
		this.clientMsgId = clientMsgId;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			if (json.optInt("result") == 1) {
				done(1, json.getLong("msgId"));
				return;
			}
		} catch (JSONException e) {
			// not the server's answer
		}
		done(0, 0);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		done(0, 0);
	}

	private void done(int sendStatus, long msgId) {
		DBManager.getInstance().updateSendInfo(new MessageSendInfo(sendStatus, msgId, null, clientMsgId));
		service.sendBroadcast(new Intent("com.garsalia.ytx.sendmsg_result"));
	}
}
