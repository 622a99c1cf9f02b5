/*
 * Handles a tap on the record details list by loading the matching record and storing its URL as
 * tempText and its progress value as recordType on the activity. It then acts by type. Type 1
 * dials a number parsed from the activity's data. Types 2 and 6 go straight to launchNextScreen
 * with the record's contacts. Other types open an options dialog whose choices
 * RecordDetailDialogListener carries out, using the values stored here.
 */
package com.garsalia.messaging;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Announcement;
import com.garsalia.ytx.bean.DownloadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class RecordDetailItemClickListener implements AdapterView.OnItemClickListener {
	final ContactRecordDetailActivity contactRecordDetailActivity;

	RecordDetailItemClickListener(ContactRecordDetailActivity activity) {
		this.contactRecordDetailActivity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AlertDialog.Builder builder = null;
		AlertDialog dialog = null;
		ArrayList<Announcement> ms = new ArrayList<Announcement>();
		List<HashMap<String, String>> list = contactRecordDetailActivity.lv_recordMobiles.getMobiles();
		// The record index is one less than the row position, so row 3 reads record 2.
		DownloadTask downloadTask = contactRecordDetailActivity.lv_details.getRecord(position - 1);
		contactRecordDetailActivity.tempText = "";
		contactRecordDetailActivity.tempText = downloadTask.getUrl();
		contactRecordDetailActivity.recordType = downloadTask.getProgress();
		String[] item;

		if (contactRecordDetailActivity.recordType == 1) {
			// data is split on commas and its second field on slashes, so "a,b/c" dials "c". data
			// needs at least two comma fields and a slash in the second one.
			String[] str = contactRecordDetailActivity.data.split(",");
			String phone = str[1].split("/")[1];
			// 直接拨打电话
			PhoneCallHelper.call(contactRecordDetailActivity, null, phone);

		} else if (contactRecordDetailActivity.recordType == 2) {
			// 多方通话
			if (list.size() <= 10) {
				for (int i = 0; i < list.size(); i++) {
					Announcement a = new Announcement();
					HashMap<String, String> map = list.get(i);
					if (!"".equals(map.get("name")) && !"未知号码".equals(map.get("name"))) {
						a.setName(map.get("name"));
					}
					a.setTitle(map.get("type"));
					a.setDescription(map.get("mobile"));
					ms.add(a);
				}
				contactRecordDetailActivity.launchNextScreen(ms, contactRecordDetailActivity.tempText, 14, contactRecordDetailActivity.recordType);
				return;
			} else {
				// With more than 10 contacts, for example 11, only this toast appears and nothing
				// is launched.
				ToastUtil.show(contactRecordDetailActivity, "对不起,多方通话参与人数最多为10人");
			}

		} else if (contactRecordDetailActivity.recordType == 6) {
			for (int i = 0; i < list.size(); i++) {
				Announcement a = new Announcement();
				HashMap<String, String> map = list.get(i);
				if (!"".equals(map.get("name")) && !"未知号码".equals(map.get("name"))) {
					a.setName(map.get("name"));
				}
				a.setTitle(map.get("type"));
				a.setDescription(map.get("mobile"));
				ms.add(a);
			}
			contactRecordDetailActivity.launchNextScreen(ms, contactRecordDetailActivity.tempText, 13, contactRecordDetailActivity.recordType);
			return;

		} else {
			// 短信、语音短信 点击 弹出对话框
			item = null;

			// Each array lists the same three actions in the index order the dialog listener
			// expects.
			if (contactRecordDetailActivity.recordType == 3 || contactRecordDetailActivity.recordType == 4) {
				String[] item1 = { "复制文字内容", "新建短信", "转发给其他人" };
				item = item1;
			} else if (contactRecordDetailActivity.recordType == 5) {
				String[] item2 = { "复制文字内容", "新建语音短信", "转发给其他人" };
				item = item2;
			}

			builder = new AlertDialog.Builder(contactRecordDetailActivity);
			builder.setTitle("");

			builder.setItems(item, new RecordDetailDialogListener(this));
			builder.setNegativeButton(R.string.btn_negative, null);
			dialog = builder.create();
			// Only the items or the negative button close the dialog; taps outside it do not.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

}
