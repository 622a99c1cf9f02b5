/*
 * Dispatches taps on the add-record screen by view id to actions on the shared AddRecordActivity.
 * These actions are camera or gallery choice through its photo fragment, speech input, showing,
 * hiding and editing a reminder time, opening a customer record list, and choosing a sale state
 * from a list dialog. The reminder date lives as a tag on tv_notice under its own id, and
 * AddRecordSubmitClickListener reads it back from there.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AddRecordClickListener implements View.OnClickListener {
	final AddRecordActivity activity;

	AddRecordClickListener(AddRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_camera:// 照相
			// Source 1 is used for the camera button and 2 for the picture button, the same
			// pairing ProjectStateToolbarClickListener uses.
			activity.photoFragment.chooseSource(1);
			break;
		case R.id.ib_pic:// 照片
			activity.photoFragment.chooseSource(2);
			break;
		case R.id.ib_speech:
			activity.editorHelper.startListening();
			break;
		case R.id.ib_notice:
			// Acts only while the row is hidden, so a second tap on the button leaves the shown
			// time alone.
			if (View.GONE == activity.ll_notice.getVisibility()) {
				activity.ll_notice.setVisibility(View.VISIBLE);
				// Reuses a date picked earlier, since the tag survives hiding the row, and falls
				// back to the current time only when no date was ever stored.
				Date date = (Date) activity.tv_notice.getTag(R.id.tv_notice);
				if (date == null) {
					date = new Date();
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				activity.tv_notice.setText(sdf.format(date));
				activity.tv_notice.setTag(R.id.tv_notice, date);
			}
			break;
		case R.id.ib_del_notice:
			activity.ll_notice.setVisibility(View.GONE);
			break;
		case R.id.tv_notice:
			activity.showReminderDialog();
			break;
		case R.id.tv_companyName:
			Intent intent = new Intent(activity, RecordListActivity.class);
			intent.putExtra("type", 13);
			CompanyInfo ci = new CompanyInfo();
			ci.setId(activity.customerId);
			intent.putExtra("customer", ci);
			// Request code 999 marks this launch so its result can be told apart from other
			// results, and the customer passed carries only the id.
			activity.startActivityForResult(intent, 999);
			break;
		case R.id.tv_state:
			// The state picker opens only when an opportunity is set. Otherwise the tap does nothing.
			if (null != activity.opportunity) {
				ToastUtil.createListDialog(activity, activity.getString(R.string.string_sale_status), activity.stateNames,
						new RecordStateDialogListener(activity)).show();
			}
			break;
		}

	}
}
