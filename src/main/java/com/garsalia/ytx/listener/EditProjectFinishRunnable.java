/*
 * Closes EditProjectActivity when run, so finishing can be deferred by posting this runnable.
 */
package com.garsalia.ytx.listener;

final class EditProjectFinishRunnable implements Runnable {
	final EditProjectActivity activity;

	EditProjectFinishRunnable(EditProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
