/*
 * Maps the tabs tv1, tv2 and tv3 to pages 0, 1 and 2 of the activity's viewPager.
 */
package com.garsalia.messaging;

import android.view.View;

final class ExpenseTabClickListener implements android.view.View.OnClickListener {
	final ExpenseActivity activity;

	ExpenseTabClickListener(ExpenseActivity expenseactivity) {
		activity = expenseactivity;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv1:

			activity.currentItem = 0;

			break;

		case R.id.tv2:
			activity.currentItem = 1;

			break;
		case R.id.tv3:

			activity.currentItem = 2;

			break;
		default:
			break;
		}
		// This runs for every id: any other view leaves currentItem unchanged and simply reselects
		// that page.
		activity.viewPager.setCurrentItem(activity.currentItem);

	}
}
