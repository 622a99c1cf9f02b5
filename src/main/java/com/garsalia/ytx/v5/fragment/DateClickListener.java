/*
 * Click handler that opens a date picker for the fragment's pre-submit date field and connects the
 * picker's confirm button to a DateSetListener.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.view.DateTimePickerDialog;

final class DateClickListener implements View.OnClickListener
{
	final OpportunityDetialFragment fragment;

	DateClickListener(OpportunityDetialFragment paramOpportunityDetialFragment)
	{
		this.fragment = paramOpportunityDetialFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		switch (paramView.getId())
		{
		case R.id.tv_pre_SubDate:
			// The dialog starts from the field's current text and is stored in
			// fragment.pendingView, where DateSetListener reads it back. Any other view id is
			// ignored.
			this.fragment.pendingView = new DateTimePickerDialog(this.fragment.getActivity(), this.fragment.tv_pre_SubDate.getText().toString(), 1);
			this.fragment.pendingView.setConfirmListener(new DateSetListener(this, paramView));
			this.fragment.pendingView.showDateDialog();
			this.fragment.pendingView.setTitleText("选择时间");
			break;
		default:
			break;
		}
	}
}
