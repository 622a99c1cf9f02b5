/*
 * Handles taps on a contact's avatar in ContactsDetailsActivity. When the contact's getNameIndex()
 * value, which serves here as the avatar image path, is empty, it shows a toast. Otherwise it
 * opens BigImageActivity with that path.
 */
package com.garsalia.ytx.v4;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;

final class AvatarClickListener2 implements View.OnClickListener {

	final ContactsDetailsActivity activity;

	AvatarClickListener2(ContactsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (TextUtils.isEmpty(activity.contact.getNameIndex())) {
			// The application's currentContext is pointed at this activity just before the toast
			// call.
			activity.getJYApplication().currentContext = activity;
			ToastUtil.showToast("\u8be5\u7528\u6237\u672a\u8bbe\u7f6e\u5934\u50cf,\u65e0\u6cd5\u67e5\u770b\u5927\u5934\u50cf!");
		} else {
			Intent intent2 = new Intent(activity, BigImageActivity.class);
			intent2.putExtra("type", 0);
			intent2.putExtra("path", activity.contact.getNameIndex());
			// The small avatar bytes the activity already holds travel with the path, under the
			// key smallImg.
			intent2.putExtra("smallImg", activity.avatarBytes);
			intent2.putExtra("userId", activity.contact.getUserId());
			activity.startActivity(intent2);
		}
	}

}
