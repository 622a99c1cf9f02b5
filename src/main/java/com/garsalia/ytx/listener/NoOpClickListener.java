/*
 * Click listener for WorkActionActivity whose handler ignores every click it receives.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final WorkActionActivity activity;

	NoOpClickListener(WorkActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {}
}
