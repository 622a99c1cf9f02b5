/*
 * Applies the results of loading a work item's detail and replies. Message 100 carries a bundle
 * with an optional work bean and the reply list. Messages 101 and 102 only reset the list's
 * loading state. Message 103 refreshes the conversation list and closes the screen.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.bean.ArticleInfo;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.database.DBManager;

import java.util.ArrayList;

/**
 * 工作详情消息句柄
 * 
 */
final class ApproveDetailHandler extends Handler {
	final ApproveDetailActivity act;

	ApproveDetailHandler(ApproveDetailActivity act) {
		this.act = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Bundle bundle = msg.getData();
			if (bundle.containsKey("workBean")) {
				act.workBean = ((OrderInfo) bundle.getSerializable("workBean"));
				// 标记已读并减少未读数
				int updateRows = DBManager.getInstance().markWorkRead(
						act.workBean);
				// The unread counter is lowered, by the number of changed rows, only when the
				// database actually changed rows. Reopening an item that is already read therefore
				// changes no count.
				if (updateRows > 0) {
					DBManager.getInstance().decreaseUnread("20001", updateRows);
					act.sendBroadcast(new Intent(
							"com.garsalia.ytx.refresh_conversationlist"));
				}
				// On the first load, fetchPending is cleared and the detail fragment is shown
				// before the task buttons update. Later loads pass the bean to the current
				// fragment instead.
				if (act.fetchPending) {
					act.sendBroadcast(new Intent(
							"com.garsalia.ytx.syncreadstatus_result"));
					ApproveDetailActivity.clearFetchPending(act);
					act.showDetailFragment();
					if (act.workBean.getBuyerId() == 4)
						ApproveDetailActivity.updateTaskButtons(act);
				} else {
					if (act.currentFragment != null) {
						act.currentFragment.onWorkSelected(act.workBean);
					}
					if (act.workBean.getBuyerId() == 4)
						ApproveDetailActivity.updateTaskButtons(act);
					else if (act.workBean.getBuyerId() == 1
							|| act.workBean.getBuyerId() == 3
							|| act.workBean.getBuyerId() == 2
							|| act.workBean.getBuyerId() == 7) {
						act.updateSubmitButton();
					}
				}
			}
			act.items = ((ArrayList<ArticleInfo>) bundle
					.getSerializable("replayList"));
			// The count shows the replies the page brought, before a blank row is added below.
			act.replyCount
					.setText(new StringBuilder(String.valueOf(act.items.size())).toString());
			// An empty list gets one blank ArticleInfo so the adapter still has a row to draw. The
			// count shown above stays 0.
			if (act.items.size() == 0)
				act.items.add(new ArticleInfo());
			act.adapter.setReplies(act.items);
			act.lv_record.setUpdateTime();
			act.lv_record.setLoading(2);
			break;
		case 102:
			act.lv_record.setUpdateTime();
			act.lv_record.setLoading(2);
			break;
		case 101:
			act.lv_record.setLastLoading(true);
			act.lv_record.setLoading(2);
			act.lv_record.setBottomRefresh(false);
			break;
		case 103:
			act.getActivity().sendBroadcast(
					new Intent("com.garsalia.ytx.refresh_conversationlist"));
			act.finish();
			break;
		default:
			break;
		}
	}
}
