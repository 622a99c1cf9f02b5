/*
 * Click handler that opens ContactsDetailsActivity for the order it was given at construction.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.v4.ContactsDetailsActivity;

final class ContactClickListener implements View.OnClickListener
{
	final InstructionDetailFragment fragment;
	private OrderInfo bean;

	public ContactClickListener(InstructionDetailFragment paramInstructionDetailFragment, OrderInfo paramOrderInfo)
	{
		this.fragment = paramInstructionDetailFragment;
		this.bean = paramOrderInfo;
	}

	@Override
	public final void onClick(View paramView)
	{
		Intent localIntent = new Intent(this.fragment.getActivity(), ContactsDetailsActivity.class);
		// The "userid" extra is filled from the order's seller name, so the details screen is
		// looked up by whatever that field holds.
		localIntent.putExtra("userid", this.bean.getSellerName());
		this.fragment.startActivity(localIntent);
	}
}
