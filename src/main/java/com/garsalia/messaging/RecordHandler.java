package com.garsalia.messaging;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class RecordHandler extends Handler {
	final RecordActivity activity;

	RecordHandler(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Cases 1 to 9 all carry a List of records in msg.obj; 101 and 102 carry nothing.
		switch (msg.what) {
		// Case 3 removes the divider and then falls through, so it also runs the shared
		// load-finished steps below.
		case 3:
			this.activity.lv_record.setDivider(null);
			// 不 break，继续执行下面的处理
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
		case 8:
		case 9: {
			activity.lv_record.setDividerHeight(1);
			// A null obj would fail on size(), so every sender of these codes must attach a list,
			// which may be empty.
			List list = (List) msg.obj;
			// An empty list shows the "no records" view, but the adapter still receives it, so old
			// rows are cleared.
			if (list.size() == 0) {
				activity.fl_loading.showEmptyView("无记录");
			} else {
				activity.fl_loading.hideLoading();
			}
			activity.adapter.setRecords(list);
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			if (activity.loadingDialog != null) {
				activity.loadingDialog.cancel();
			}
			activity.onLoadFinished();
			break;
		}
		// Marks the list as fully loaded and turns off bottom refresh, so scrolling to the end
		// stops requesting pages.
		case 101: // 设置listview底部视图状态
			activity.lv_record.setLastLoading(true);
			activity.lv_record.setLoading(2);
			activity.lv_record.setBottomRefresh(false);
			break;
		// Same finishing steps as a loaded list, but the adapter data is left unchanged.
		case 102: { // 显示无记录布局
			activity.fl_loading.showEmptyView("无记录");
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			if (activity.loadingDialog != null) {
				activity.loadingDialog.cancel();
			}
			activity.onLoadFinished();
			break;
		}
		default:
			break;
		}
	}
}
