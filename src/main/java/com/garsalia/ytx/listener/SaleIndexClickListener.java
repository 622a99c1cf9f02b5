package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.ActionPopup;

/**
 * Back, search, and the title button, which opens the add popup on tab 0 and the search on other
 * tabs.
 */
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
			activity.showSearch(activity.currentTab);
			break;
		default:
			if (activity.currentTab == 0) {
				activity.popupWindow = new ActionPopup(activity).show(
						activity.anchorView, activity.ibtn_commit,
						new SaleIndexPopupClickListener(activity));
			} else {
				activity.showSearch(activity.currentTab);
			}
			break;
		}
	}
}
