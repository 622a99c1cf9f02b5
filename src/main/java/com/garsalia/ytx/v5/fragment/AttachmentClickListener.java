/*
 * Click handler that opens AttachmentActivity for the single order it was given when it was built.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.AttachmentActivity;

final class AttachmentClickListener implements View.OnClickListener
{
	final InstructionDetailFragment fragment;
	private OrderInfo bean;

	public AttachmentClickListener(InstructionDetailFragment paramInstructionDetailFragment, OrderInfo paramOrderInfo)
	{
		this.fragment = paramInstructionDetailFragment;
		this.bean = paramOrderInfo;
	}

	@Override
	public final void onClick(View paramView)
	{
		Intent localIntent = new Intent(this.fragment.getActivity(), AttachmentActivity.class);
		// The "type" extra is always 1, and "receiveDLBeans" carries only the order's level value,
		// not the order object.
		localIntent.putExtra("type", 1);
		localIntent.putExtra("receiveDLBeans", this.bean.getLevel());
		this.fragment.startActivity(localIntent);
	}
}
