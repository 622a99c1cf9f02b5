/*
 * Sends both a tap and a long press on the view to the check-in activity's filter dialog.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class AddCheckInClickListener2 implements View.OnClickListener,
		View.OnLongClickListener {
	final AddCheckInActivity activity;

	AddCheckInClickListener2(AddCheckInActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.showFilterDialog();
	}

	@Override
	public final boolean onLongClick(final View view) {
		activity.showFilterDialog();
		// Returning true consumes the long press, so Android does not also deliver a normal click.
		return true;
	}
}
