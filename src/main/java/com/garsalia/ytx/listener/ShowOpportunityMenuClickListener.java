package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.ytx.prefs.ActionPopup;

/**
 * Does the same as ShowOpportunityMenuListener, storing the popup in activity.popupWindow so it can
 * be dismissed later.
 */
final class ShowOpportunityMenuClickListener implements android.view.View.OnClickListener {

	ShowOpportunityMenuClickListener(OpportunityInfoActivity activity) {
		this.activity = activity;
	}

	final OpportunityInfoActivity activity;

	@Override
	public final void onClick(View anchor) {
		ActionPopup opportunityMenuPopup = new ActionPopup(activity);
		activity.popupWindow = opportunityMenuPopup
				.show(activity.menuItems, anchor, new OpportunityMenuItemClickListener(activity));
	}
}
