/*
 * Routes clicks on SaleIndexActivity's header. Back finishes the activity, and search opens the
 * filter for the selected tab. Any other view acts by tab: tab 0 shows an ActionPopup of tabTitles
 * anchored on ibtn_commit, and the other tabs open the filter.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.ActionPopup;

final class SaleIndexClickListener implements View.OnClickListener {

	final SaleIndexActivity activity;

	SaleIndexClickListener(SaleIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			activity.finish();
			break;
		case R.id.iv_search:
			SaleIndexActivity.openFilter(activity, activity.selectedTab);
			break;
		default:
			if (activity.selectedTab == 0) {
				// The popup is kept in popupWindow so that SaleIndexPopupClickListener can dismiss
				// it after a choice.
				activity.popupWindow = new ActionPopup(activity).show(
						activity.tabTitles, activity.ibtn_commit,
						new SaleIndexPopupClickListener(activity));
			} else {
				SaleIndexActivity.openFilter(activity, activity.selectedTab);
			}
			break;
		}
	}
}
