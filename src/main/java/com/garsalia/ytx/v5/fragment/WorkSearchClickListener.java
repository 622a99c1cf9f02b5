/*
 * Opens SearchActivity from TabWorkFragment with 1992 sent as a requestCode extra.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.listener.SearchActivity;

// work
final class WorkSearchClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
		intent.putExtra("requestCode", 1992);
		// startActivity is used, so 1992 travels only as an extra and not as a result request
		// code.
		fragment.startActivity(intent);
	}

	WorkSearchClickListener(TabWorkFragment fragment) {
		this.fragment = fragment;
	}

	final TabWorkFragment fragment;
}
