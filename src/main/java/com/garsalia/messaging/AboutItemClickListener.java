/*
 * Routes taps on the about screen's table rows: row 0 starts the activity's update check, row 1
 * opens a call choice dialog, and any other row does nothing.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.tableview.TableItemClickListener;
import com.garsalia.ytx.view.CallChoiceDialog;

/**
 * 关于界面列表点击监听器
 *
 */
final class AboutItemClickListener implements TableItemClickListener {
	final AboutActivity activity;

	AboutItemClickListener(AboutActivity aboutActivity) {
		super();
		this.activity = aboutActivity;
	}
	@Override
	public final void onClick(final int position) {
		switch (position) {
			case 0:
				activity.checkUpdate();
			break;
			case 1:
				new CallChoiceDialog(activity).show();
			break;
			default:
			break;
		}
	}
}
