/*
 * Opens AttachmentActivity when the bound view is tapped, passing type 1 and the order's level
 * value under the "receiveDLBeans" extra. The OrderInfo is captured at construction, so every tap
 * sends that same object's level.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.AttachmentActivity;

final class AttachmentClickListener2 implements View.OnClickListener {

	final ProjectManagerDetailFragment fragment;
	private OrderInfo workBean;

	public AttachmentClickListener2(ProjectManagerDetailFragment fragment,
			OrderInfo cBean) {
		this.fragment = fragment;
		this.workBean = cBean;
	}

	@Override
	public void onClick(View arg0) {
		Intent attachmentIntent = new Intent(fragment.getActivity(),
				AttachmentActivity.class);
		attachmentIntent.putExtra("type", 1);
		attachmentIntent.putExtra("receiveDLBeans", workBean.getLevel());
		fragment.startActivity(attachmentIntent);
	}

}
