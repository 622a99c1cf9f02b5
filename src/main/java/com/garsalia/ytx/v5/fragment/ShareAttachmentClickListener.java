/*
 * Opens AttachmentActivity for the OrderInfo shown on ShareDetailFragment, passing type 1 and the
 * bean's getLevel() value as receiveDLBeans.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.AttachmentActivity;

// 分享
final class ShareAttachmentClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				AttachmentActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("receiveDLBeans", bean.getLevel());
		fragment.startActivity(intent);
	}

	/**
	 * Captured at construction, so a tap uses the bean the listener was built with even if the
	 * fragment later shows another.
	 */
	private OrderInfo bean;

	public ShareAttachmentClickListener(final ShareDetailFragment fragment,
			OrderInfo bean) {
		this.fragment = fragment;
		this.bean = bean;
	}

	final ShareDetailFragment fragment;
}
