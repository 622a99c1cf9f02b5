/*
 * Opens AttachmentActivity with type 1 and the item's getLevel() value as "receiveDLBeans" when
 * the attachment entry of an approval item is tapped.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.AttachmentActivity;

/**
 * 点击查看附件
 * 
 */
final class ApproveAttachmentClickListener implements OnClickListener {

	public ApproveAttachmentClickListener(ApproveDetailFragment approveDetailFragment,
			OrderInfo workBean) {
		fragment = approveDetailFragment;
		this.workBean = workBean;
	}

	final ApproveDetailFragment fragment;
	private OrderInfo workBean;

	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent(fragment.getActivity(), AttachmentActivity.class);
		intent.putExtra("type", 1);
		// workBean is fixed at construction and not null-checked, so it must be non-null when a
		// click arrives.
		intent.putExtra("receiveDLBeans", workBean.getLevel());
		fragment.startActivity(intent);
	}
}
