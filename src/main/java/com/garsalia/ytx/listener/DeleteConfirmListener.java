/*
 * Runs when the confirm button of the delete dialog built by OpportunityButtonClickListener is
 * pressed, passing the current opportunity's id to the detail fragment's loadOpportunity.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	DeleteConfirmListener(OpportunityButtonClickListener owner) {
		this.owner = owner;
	}

	final OpportunityButtonClickListener owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.detailFragment.loadOpportunity(owner.activity.opportunity.getId());
	}
}
