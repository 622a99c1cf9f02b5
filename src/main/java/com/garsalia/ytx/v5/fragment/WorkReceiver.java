package com.garsalia.ytx.v5.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads every page of the work tab from its first page when a work changed, as after an
 * approval or a reply.
 */
final class WorkReceiver extends BroadcastReceiver {
	final TabWorkFragment fragment;

	WorkReceiver(TabWorkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TabWorkFragment.ACTION_WORK_CHANGED.equals(intent.getAction())) {
			for (WorkManagerFragment page : fragment.fmMaps.values()) {
				page.loadPage(true);
			}
		}
	}
}
