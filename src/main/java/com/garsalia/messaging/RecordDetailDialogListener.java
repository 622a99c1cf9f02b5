/*
 * Carries out a choice from the options dialog that RecordDetailItemClickListener shows for
 * message records. It reads recordType and tempText, which the item click stores on
 * ContactRecordDetailActivity just before it shows the dialog, and builds Announcement entries
 * from the record's mobiles. It then copies the text, starts a new message to those contacts, or
 * forwards the text with no recipients. Both record groups run the same steps and differ only in
 * the request code they pass to launchNextScreen.
 */
package com.garsalia.messaging;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Announcement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class RecordDetailDialogListener implements DialogInterface.OnClickListener {
	final RecordDetailItemClickListener recordDetailItemClickListener;
	
	RecordDetailDialogListener(RecordDetailItemClickListener listener) {
		this.recordDetailItemClickListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The list is filled only inside the recordType branches below; any other type just
		// dismisses the dialog.
		ArrayList<Announcement> ms = new ArrayList<Announcement>();
		List<HashMap<String, String>> list = recordDetailItemClickListener.contactRecordDetailActivity.lv_recordMobiles.getMobiles();
		// 短信（3、4）
		if (recordDetailItemClickListener.contactRecordDetailActivity.recordType == 3 || recordDetailItemClickListener.contactRecordDetailActivity.recordType == 4) {
			for (int i = 0; i < list.size(); i++) {
				Announcement a = new Announcement();
				HashMap<String, String> map = list.get(i);
				// The name is copied only when it is neither empty nor the unknown-number
				// placeholder. The entry's type becomes the title and its number the description.
				if (!"".equals(map.get("name")) && !"未知号码".equals(map.get("name"))) {
					a.setName(map.get("name"));
				}
				a.setTitle(map.get("type"));
				a.setDescription(map.get("mobile"));
				ms.add(a);
			}

			ArrayList<Announcement> ms2; 

			
			// which是默认从0开始
			switch (which) {
			// Indexes follow the item array built by the click listener: index 1 sends the
			// contacts with empty text, and index 2 sends tempText with an empty list.
			case 0:
				ClipboardManager cmb = (ClipboardManager) recordDetailItemClickListener.contactRecordDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(recordDetailItemClickListener.contactRecordDetailActivity.tempText);
				ToastUtil.show(recordDetailItemClickListener.contactRecordDetailActivity, "内容已复制到剪贴板");
				break;
			case 1:
				// This group uses request code 12; the voice branch below passes 13 with the same
				// arguments.
				recordDetailItemClickListener.contactRecordDetailActivity.launchNextScreen(ms, "", 12, recordDetailItemClickListener.contactRecordDetailActivity.recordType);
				break;
			case 2:
				ms2 = new ArrayList<Announcement>();
				recordDetailItemClickListener.contactRecordDetailActivity.launchNextScreen(ms2, recordDetailItemClickListener.contactRecordDetailActivity.tempText, 12,
						recordDetailItemClickListener.contactRecordDetailActivity.recordType);
				break;

			default:
				break;
			}
		}

		// 语音短信（5）
		if (recordDetailItemClickListener.contactRecordDetailActivity.recordType == 5) {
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

			ArrayList<Announcement> ms2;
			switch (which) {
			case 0:
				ClipboardManager cmb = (ClipboardManager) recordDetailItemClickListener.contactRecordDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(recordDetailItemClickListener.contactRecordDetailActivity.tempText);
				ToastUtil.show(recordDetailItemClickListener.contactRecordDetailActivity, "内容已复制到剪贴板");
				break;
			case 1:
				recordDetailItemClickListener.contactRecordDetailActivity.launchNextScreen(ms, "", 13, recordDetailItemClickListener.contactRecordDetailActivity.recordType);
				break;
			case 2:
				ms2 = new ArrayList<Announcement>();
				recordDetailItemClickListener.contactRecordDetailActivity.launchNextScreen(ms2, recordDetailItemClickListener.contactRecordDetailActivity.tempText, 13,
						recordDetailItemClickListener.contactRecordDetailActivity.recordType);
				break;

			default:
				break;
			}
		}
		// The dialog is dismissed after any index, including those outside 0 to 2.
		dialog.dismiss();
	}

}
