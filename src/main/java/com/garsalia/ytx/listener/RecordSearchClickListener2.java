/*
 * Opens SearchActivity for a result under request code 11, passing the request tag 1996 and the
 * activity's current searchParams map as the params extra.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

final class RecordSearchClickListener2 implements View.OnClickListener {
	final CustomerRecordListActivity activity;

	RecordSearchClickListener2(CustomerRecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getActivity(), SearchActivity.class);//SearchActivity
		intent.putExtra("requestCode", 1996);
		intent.putExtra("params", activity.searchParams);
		activity.startActivityForResult(intent, 11);
	}
}
