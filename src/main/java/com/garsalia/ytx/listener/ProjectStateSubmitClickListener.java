/*
 * Hands a submit tap straight to AddProjectStateActivity.submitRecord and ignores which view was
 * tapped.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class ProjectStateSubmitClickListener implements View.OnClickListener {
	final AddProjectStateActivity activity;

	ProjectStateSubmitClickListener(AddProjectStateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.submitRecord();
	}
}
