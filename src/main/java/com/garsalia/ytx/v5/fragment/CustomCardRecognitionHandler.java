/*
 * Handles the result of a business-card recognition for TabCustomFragment. Message 999 carries a
 * response string that is parsed into a Contact, which opens the add-customer screen with dealType
 * 10. Message 111 or a failed parse closes the progress dialog and shows a failure toast.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.listener.AddCustomerActivity;
import com.garsalia.ytx.fragment.AddressBookMenuFragment;

class CustomCardRecognitionHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 999:
			Bundle bundle = msg.getData();
			// With no data bundle, the case goes straight on into case 111.
			if (bundle != null) {
				Contact cardBean = AddressBookMenuFragment.parseContact(bundle
						.getString("responce"));
				JYApplication.getInstance().dismissProgressDialog();
				// On success, break leaves the switch; a null Contact instead shows the toast and
				// falls through into case 111, which dismisses and toasts again.
				if (cardBean != null) {
					Intent intent = new Intent(fragment.getActivity(),
							AddCustomerActivity.class);
					intent.putExtra("contacts", cardBean);
					intent.putExtra("dealType", 10);
					fragment.startActivity(intent);
					break;
				}
				ToastUtil.showToast("识别名片失败,请您重试!");
			}
			// 未成功时继续执行失败处理
		case 111:
			JYApplication.getInstance().dismissProgressDialog();
			ToastUtil.showToast("识别名片失败,请您重试!");
			break;
		default:
			break;
		}
	}

	CustomCardRecognitionHandler(TabCustomFragment fragment) {
		this.fragment = fragment;
	}

	final TabCustomFragment fragment;
}
