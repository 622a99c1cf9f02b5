package com.garsalia.ytx.v5.fragment;

import android.view.View;

//work
final class WorkClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		// Reloads the work list on tap.
		fragment.loadWorksDirect();
	}

	WorkClickListener(TabWorkFragment fragment) {
		this.fragment = fragment;
	}

	final TabWorkFragment fragment;
}
