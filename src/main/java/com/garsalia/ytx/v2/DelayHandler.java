/*
 * Runs on the looper of the thread that created it. When message 107 arrives, which
 * DownloadAudioTask sends on failure, it hides the progress bar and brings back the play button.
 */
package com.garsalia.ytx.v2;

import android.os.Handler;
import android.os.Message;

final class DelayHandler extends Handler {
	final VoteRecordDetailsActivity activity;
	DelayHandler(VoteRecordDetailsActivity activity) {
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// Any other what value is ignored.
		switch (msg.what) {
		// 加载语音出错
		case 107:
			activity.hideView(activity.progressBar);
			activity.showView(activity.btn_play);
			break;
		}
	}
}
