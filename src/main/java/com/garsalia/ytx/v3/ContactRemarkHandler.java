/*
 * Applies remark-list load results. Message 0 shows a failure text; 1 hands the list to the
 * adapter and shows "无记录" when it is empty; 2 marks that all data is loaded. Every case calls
 * setLoading(2) on the list view.
 */
package com.garsalia.ytx.v3;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class ContactRemarkHandler extends Handler {

	final ContactRemarkActivity activity;

	ContactRemarkHandler(ContactRemarkActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {//加载失败
				activity.tv_nodata.setText("加载失败,请稍后重试!");
				activity.showView(activity.tv_nodata);
				activity.lv_record.setUpdateTime();
				activity.lv_record.setLoading(2);
				break;
			}
			case 1: {//加载成功
				// msg.obj must be a non-null List, since size() is called on it directly.
				List beans = (List) msg.obj;
				if (beans.size() == 0) {
					activity.tv_nodata.setText("无记录");
					activity.showView(activity.tv_nodata);
				} else {
					activity.hideView(activity.tv_nodata);
				}
				activity.adapter.setRemarks(beans);
				activity.lv_record.setUpdateTime();
				activity.lv_record.setLoading(2);
				break;
			}
			case 2: {//已加载全部数据
				activity.lv_record.setLastLoading(true);
				activity.lv_record.setLoading(2);
				activity.lv_record.setBottomRefresh(false);
				break;
			}
			default:
				break;
		}
	}
}
