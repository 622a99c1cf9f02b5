/*
 * Handles a pick in one of BecomeCustomerAcitivity's list dialogs. The type passed at construction
 * chooses which text view, label array and index field are updated. The picked label is shown in
 * black, and its position is stored as stateIndex, typeIndex or groupIndex for
 * BecomeCustomerSubmitListener to send later. A type other than 1, 2 or 4 only dismisses the
 * dialog.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;
import android.graphics.Color;

final class ChoiceDialogListener implements DialogInterface.OnClickListener
{
	final BecomeCustomerAcitivity activity;
    
    public ChoiceDialogListener(BecomeCustomerAcitivity becomeCustomerAcitivity, int i)
    {
        activity = becomeCustomerAcitivity;
        type = i;
    }

	private int type;

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		//公司状态
		if (type == 1)
		{
			activity.tv_company_state.setTextColor(Color.BLACK);
			activity.tv_company_state.setText(activity.customerStates[which]);
			activity.stateIndex = which;
		}
		
		//客户类型
		else if (type == 2)
		{
			activity.tv_company_type.setTextColor(Color.BLACK);
			activity.tv_company_type.setText(activity.customerTypes[which]);
			activity.typeIndex = which;
		}
		
		//客户分组
		else if (type == 4)
		{
			activity.tv_customer_group.setTextColor(Color.BLACK);
			activity.tv_customer_group.setText(activity.customerGroupNames[which]);
			activity.groupIndex = which;
		}
		dialog.dismiss();
	}
}
