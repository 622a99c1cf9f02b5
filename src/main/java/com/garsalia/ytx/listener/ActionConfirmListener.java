/*
 * Confirms an action picked on the approval detail screen and sends it as a status submission. The
 * button id captured at construction decides the status code, and the dialog's which argument is
 * ignored.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

import com.garsalia.messaging.R;

/**
 * 执行动作确认监听事件
 * 
 */
final class ActionConfirmListener implements DialogInterface.OnClickListener {
	final ApproveDetailActivity act;

	public ActionConfirmListener(ApproveDetailActivity act, int btnId) {
		this.act = act;
		buttonId = btnId;
	}

	private int buttonId;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (buttonId) {
		// The label is read again when the dialog is confirmed. When it reads 完成 the listener
		// sends status 7, and any other label sends 6.
		case R.id.btn_submit_2:
			if ("完成"
					.equals(act.btn_submit_2.getText().toString()))
				act.submitStatus(7);
			else
				act.submitStatus(6);
			break;
		case R.id.btn_finish:
			act.submitStatus(7);
			break;
		case R.id.btn_again:
			// The flag must be set before submitStatus is called, so that a success callback
			// reading needsResubmit opens the resubmission screen.
			act.needsResubmit = true;
			act.submitStatus(5);
			break;
		case R.id.btn_discard:
			act.submitStatus(5);
			break;
		}
	}
}
