/*
 * Dialog item handler that shows the chosen stage name and stores its index as the fragment's
 * saleStage. saleStage is therefore a position in stateNames.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.DialogInterface;

final class SaleStageSelectListener implements DialogInterface.OnClickListener
{
	final OpportunityClickListener listener;

	SaleStageSelectListener(OpportunityClickListener paramOpportunityClickListener)
	{
		this.listener = paramOpportunityClickListener;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.listener.fragment.tv_SaleStage.setText(this.listener.fragment.stateNames[paramInt]);
		this.listener.fragment.saleStage = paramInt;
	}
}
