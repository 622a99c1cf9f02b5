/*
 * Routes a tap on ShareDetailFragment's work item either to WorkActionActivity with the whole
 * bean, or to the contact details of the person given by getDistrict().
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.v4.ContactsDetailsActivity;
import com.garsalia.ytx.listener.WorkActionActivity;

// 工作
final class ShareWorkClickListener implements View.OnClickListener {
	private final OrderInfo bean;
	final ShareDetailFragment fragment;

	ShareWorkClickListener(ShareDetailFragment shareDetailFragment,
			OrderInfo bean) {
		this.fragment = shareDetailFragment;
		this.bean = bean;
	}

	@Override
	public final void onClick(View v) {
		// The work screen opens when getLength() is at least 2 or getVolume() is non-empty; a
		// length of 1 with an empty volume goes to the contact branch.
		if (bean.getLength() >= 2 || !TextUtils.isEmpty(bean.getVolume())) {
			Intent intent = new Intent(fragment.getApproveActivity(),
					WorkActionActivity.class);
			intent.putExtra("workBean", bean);
			fragment.startActivity(intent);
		} else {
			Intent intent1 = new Intent(fragment.getApproveActivity(),
					ContactsDetailsActivity.class);
			intent1.putExtra("userid", bean.getDistrict());
			fragment.startActivity(intent1);
		}
	}
}
