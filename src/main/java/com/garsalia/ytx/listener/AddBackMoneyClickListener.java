/*
 * Routes clicks on the add-record screen. The commit button saves using the activity's chooseType.
 * The pay-mode and invoice fields open list dialogs, and their item listeners receive this
 * listener so they can reach the activity.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;

/**
 * 基本按钮事件
 *
 */
final class AddBackMoneyClickListener implements View.OnClickListener {

	final AddBackMoneyRecordActivity act;

	AddBackMoneyClickListener(AddBackMoneyRecordActivity act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			AddBackMoneyRecordActivity.saveRecord(act, act.chooseType);
			break;
		case R.id.tv_payMode:
			ToastUtil.createListDialog(act.getActivity(), "支付方式",
					act.payModeNames, new PayModeDialogListener(this)).show();
			break;
		case R.id.tv_istick:
			ToastUtil.createListDialog(act.getActivity(), "是否开票",
					act.yesNoOptions, new TickOptionClickListener(this)).show();
			break;
		}
	}
}
