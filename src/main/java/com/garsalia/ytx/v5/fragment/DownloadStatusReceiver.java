/*
 * Forwards download result broadcasts to the fragment's updateDownloadState. The success action
 * sets state 1 and the fail action sets state 0 for the attachment named by the "key_id" extra.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载状态监听
 */
final class DownloadStatusReceiver extends BroadcastReceiver {
	final ReceiveAttachmentListFragment fragment;

	DownloadStatusReceiver(ReceiveAttachmentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getIntExtra("key_id", 0);
		// A missing "key_id" defaults to 0 and, like any other non-positive id, is ignored.
		if (id > 0) {
			String action = intent.getAction();
			if ("ACTION_LIST_DOWNLOAD_SUCCESS".equals(action)) {
				ReceiveAttachmentListFragment.updateDownloadState(fragment,
						1, id);
			} else if ("ACTION_LIST_DOWNLOAD_FAIL".equals(action)) {
				ReceiveAttachmentListFragment.updateDownloadState(fragment,
						0, id);
			}
		}
	}
}
