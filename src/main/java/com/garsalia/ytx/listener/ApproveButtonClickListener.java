/*
 * Dispatches taps on a work item's action buttons, where the result depends on both the button id
 * and its current label. Confirmations go to showConfirmDialog with the same id, and
 * ActionConfirmListener later uses that id to pick the status it submits.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.R;

/**
 * 工作项中的按钮点击事件分发
 * 
 */
final class ApproveButtonClickListener implements View.OnClickListener {

	final ApproveDetailActivity act;

	ApproveButtonClickListener(ApproveDetailActivity act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_submit_1:
			// Only buyer ids 1, 2, 3 and 7 look at the label. Any other id goes straight to
			// openAnswer.
			switch (act.workBean.getBuyerId()) {
			case 1:
			case 2:
			case 3:
			case 7:
				String text = act.btn_submit_1.getText().toString();
				if (text.equals("重新发起")) {
					intent = new Intent(act, AddExamineAndApproveActivity.class);
					intent.putExtra("workBean", act.workBean);
					act.startActivity(intent);
					act.finish();
					break;
				} else if (text.equals("转审批")) {
					intent = new Intent(act, AnswerActivity.class);
					intent.putExtra("workBean", act.workBean);
					intent.putExtra("again", 1);
					// The request code is 1, which is the same code the reply dialog uses.
					act.startActivityForResult(intent, 1);
					break;
				}
			// A listed buyer id falls through to here when its label matches neither text, so it
			// also opens the answer screen.
			default:
				act.openAnswer();
				break;
			}
			break;
		case R.id.btn_submit_2:// 接受
			if (act.btn_submit_2.getText().toString().equals("完成")) {
				act.showConfirmDialog("提示", "是否将该任务标记为完成？", R.id.btn_submit_2);
			} else if (act.btn_submit_2.getText().toString().equals("接受")) {
				act.showConfirmDialog("提示", "确认接受任务？", R.id.btn_submit_2);
			} else {
				act.openAnswer();
			}
			break;
		case R.id.btn_answer:
			act.openAnswer();
			break;
		case R.id.btn_finish:
			act.showConfirmDialog("提示", "是否将该任务标记为完成？", R.id.btn_finish);
			break;
		case R.id.btn_again:
			act.showConfirmDialog("提示", "重新发起将会使当前任务状态变为废弃，是否继续？", R.id.btn_again);
			break;
		case R.id.btn_discard:
			act.showConfirmDialog("提示", "当前任务状态将变为废弃，是否继续？", R.id.btn_discard);
			break;
		default:
			break;
		}
	}
}
