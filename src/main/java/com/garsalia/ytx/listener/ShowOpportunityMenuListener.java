/*
 * Opens the opportunity action popup at the clicked view with the activity's menu items. It keeps
 * the returned popup so that OpportunityMenuItemClickListener can dismiss it after a tap.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.ytx.prefs.ActionPopup;

final class ShowOpportunityMenuListener implements android.view.View.OnClickListener {

	ShowOpportunityMenuListener(OpportunityInfoActivity activity) {
		this.activity = activity;
	}

	final OpportunityInfoActivity activity;

	@Override
	public final void onClick(View anchor) {
		ActionPopup opportunityMenuPopup = new ActionPopup(activity);
		activity.popupWindow = opportunityMenuPopup.show(activity.menuItems, anchor,
				new OpportunityMenuItemClickListener(activity));
	}
}
