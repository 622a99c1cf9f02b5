/*
 * Applies loaded payment pages to the list. Messages 0 and 1 replace the adapter items and then
 * fall through to reset the header time and loading state. Message 101 marks the last page.
 */
package com.garsalia.ytx.listener;

import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.bean.SalesChance;

import java.io.Serializable;
import java.util.List;

/**
 * 加载结果消息句柄
 * 
 */
final class BackMoneyHandler extends Handler {
	final BackMoneyActivity act;

	BackMoneyHandler(BackMoneyActivity act) {
		this.act = act;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
		case 1:
			final List<Serializable> replies = (List<Serializable>) msg.obj;
			// An empty page gets one placeholder SalesChance row, and taps on the list are
			// disabled.
			if (replies.size() == 0) {
				replies.add(new SalesChance());
				act.lv_record.setEnabled(false);
			} else
				act.lv_record.setEnabled(true);
			act.adapter.setItems(replies);
			// 继续执行下面的头尾设置
		case 102:// 设置头和尾
			act.lv_record.setUpdateTime();
			act.lv_record.setLoading(2);
			break;
		case 101:// 设置尾已经加载完毕
			act.lv_record.setLastLoading(true);
			act.lv_record.setLoading(2);
			act.lv_record.setBottomRefresh(false);
			break;
		default:
			break;
		}
		// This runs after every message, including unknown ones, so the pull-down header always
		// leaves its refreshing state.
		act.lv_record.setHeadRefresh(false);
	}
}
