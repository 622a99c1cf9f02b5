/*
 * Opens CustomerListActivity in dealType 4 for an approval item, passing the item's getAddress()
 * value as the "customIds" string.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.CustomerListActivity;

/**
 * 点击查看客户列表
 * 
 */
final class ApproveCustomerClickListener implements OnClickListener {

	public ApproveCustomerClickListener(ApproveDetailFragment approveDetailFragment,
			OrderInfo workBean) {
		fragment = approveDetailFragment;
		this.workBean = workBean;
	}

	final ApproveDetailFragment fragment;
	private OrderInfo workBean;

	@Override
	public final void onClick(
			final View v) {
		Intent intent = new Intent(fragment.getActivity(), CustomerListActivity.class);
		intent.putExtra("dealType", 4);
		// Concatenating "" turns the value into a String; a null value becomes the text "null".
		intent.putExtra("customIds", workBean.getAddress() + "");
		fragment.startActivity(intent);
	}
}
