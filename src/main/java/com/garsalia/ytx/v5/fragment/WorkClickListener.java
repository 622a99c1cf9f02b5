package com.garsalia.ytx.v5.fragment;

import android.view.View;

//work
final class WorkClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		// Shows the groups of work under the type label.
		fragment.showGroupPopup();
	}

	WorkClickListener(TabWorkFragment fragment) {
		this.fragment = fragment;
	}

	final TabWorkFragment fragment;
}
