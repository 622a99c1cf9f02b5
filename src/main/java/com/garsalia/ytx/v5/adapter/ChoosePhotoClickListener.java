package com.garsalia.ytx.v5.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONException;

/** 回款计划一页的回复: 解析后以消息 1 把列表交给页面 (BackMoneyHandler 与 RecordListHandler 都取 1); 解析失败或请求失败时发 102 结束加载 */
final class ChoosePhotoClickListener extends BaseNetListener {
	final ReceivedMoneyAdapter adapter;
	private final boolean isRefresh;

	ChoosePhotoClickListener(ReceivedMoneyAdapter adapter, boolean isRefresh) {
		this.adapter = adapter;
		this.isRefresh = isRefresh;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = ReceivedMoneyAdapter.parsePage(adapter, response.json, isRefresh);
			adapter.handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.handler.sendEmptyMessage(102);
		}
	}

	@Override
	public void onFailure(Throwable error, String msg) {
		adapter.handler.sendEmptyMessage(102);
		super.onFailure(error, msg);
	}
}
