package com.garsalia.messaging;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class RecordDetailsHandler extends Handler {
	final RecordDetailsActivity activity;

	RecordDetailsHandler(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Codes 1 to 4 deliver a List in msg.obj to the adapter. Unlike the record list, no empty
		// view is shown here.
		switch (msg.what) {
		case 1:
		case 2:
		case 3:
		case 4: {
			List list = (List) msg.obj;
			activity.adapter.setRecords(list);
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			if (activity.loadingDialog != null)
				activity.loadingDialog.cancel();
			activity.onLoadFinished();
			break;
		}
		// Sent from a failed audio prepare, so the spinner gives way to the play button again.
		case 7: { // 语音出错
			activity.hideView(activity.progressBar);
			activity.showView(activity.btn_play);
			break;
		}
		// No more pages: stop bottom loading until the next header refresh.
		case 101: // 设置listview底部视图状态
			activity.lv_record.setLastLoading(true);
			activity.lv_record.setLoading(2);
			activity.lv_record.setBottomRefresh(false);
			break;
		// Ends the loading state without touching the adapter data.
		case 102: {
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			if (activity.loadingDialog != null)
				activity.loadingDialog.cancel();
			activity.onLoadFinished();
			break;
		}
		default:
			break;
		}
	}
}
