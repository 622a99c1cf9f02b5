/*
 * Opens CustomerListActivity in dealType 3, passing the fragment's singleChoose flag and its
 * selectedCustomers so the picker starts from the current choice.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garsalia.ytx.listener.CustomerListActivity;

/**
 * 选择客户跳转Item点击事件
 * 
 */
final class ChooseCustomerClickListener implements OnClickListener {

	ChooseCustomerClickListener(ChooseCustomerFragment chooseCustomerFragment) {
		fragment = chooseCustomerFragment;
	}

	final ChooseCustomerFragment fragment;

	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent(fragment.getActivity(), CustomerListActivity.class);
		intent.putExtra("isSingleChoose", fragment.singleChoose);
		intent.putExtra("dealType", 3);
		intent.putExtra("selectCustomers", fragment.selectedCustomers);
		
		// Started from the fragment, so the reply is routed to the fragment's onActivityResult
		// with request code 202.
		fragment.startActivityForResult(intent, 202);
	}
}
