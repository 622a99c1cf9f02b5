/*
 * Receives results posted to SaleIndexActivity. Message 100 brings a page of CompanyInfo in
 * msg.obj plus an optional subList array, and 101 ends paging. Messages 999 and 111 report the
 * outcome of business card recognition. Cases 100 and 102 both end by refreshing the update time
 * and stopping the loading state.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.fragment.AddressBookMenuFragment;

import java.util.List;

final class SaleIndexHandler extends Handler {

	final SaleIndexActivity activity;

	SaleIndexHandler(SaleIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.records = (List<CompanyInfo>) msg.obj;
			// An empty page gets one blank CompanyInfo, so the adapter still has a row to show.
			if (activity.records.size() == 0) {
				activity.records.add(new CompanyInfo());
			}
			Bundle bundle = msg.getData();
			String[] tempArray = bundle.getStringArray("subList");
			// A missing subList keeps the array that was there before.
			if (tempArray != null) {
				activity.subList = tempArray;
			}
			activity.adapter.setData(activity.records);
			// fall through
		case 102:
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			break;

		case 101:
			// Message 101 marks the last page and turns pull-up loading off.
			activity.lv_record.setLastLoading(true);
			activity.lv_record.setLoading(2);
			activity.lv_record.setBottomRefresh(false);
			break;
		case 999: {
			Bundle data = msg.getData();
			if (data != null) {
				// The text under the key "responce" is parsed into a Contact. On success,
				// ClueActivity opens in type 1 with the contact as scanOrSelectResult, and the
				// break leaves the switch.
				String result = data.getString("responce");
				Contact contact = AddressBookMenuFragment.parseContact(result);
				JYApplication.getInstance().dismissProgressDialog();
				if (contact != null) {
					Intent intent = new Intent(activity.getActivity(),
							ClueActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("scanOrSelectResult", contact);
					activity.startActivity(intent);
					break;
				} else {
					ToastUtil.showToast("识别名片失败,请您重试!");
				}
			}
		}
			// fall through
		case 111:
			// Case 111 dismisses the progress dialog and shows the recognition-failed toast.
			JYApplication.getInstance().dismissProgressDialog();
			ToastUtil.showToast("识别名片失败,请您重试!");
			break;
		}
	}
}
