/*
 * Confirm handler that reads the picked date from the fragment's pending dialog, closes the dialog
 * and writes the date into the clicked view.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateSetListener implements View.OnClickListener
{
	final DateClickListener clickListener;
	private final View view;

	DateSetListener(DateClickListener paramDateClickListener, View paramView)
	{
		this.clickListener = paramDateClickListener;
		this.view = paramView;
	}

	@Override
	public final void onClick(View paramView)
	{
		// It reaches the dialog through the DateClickListener's fragment, so pendingView must
		// still hold the dialog that was shown.
		this.clickListener.fragment.pendingView.clearPickerFocus();
		Date localDate = this.clickListener.fragment.pendingView.getDate();
		this.clickListener.fragment.pendingView.dismissDialog();
		// The text is year-month-day separated by dashes. The target view must be a TextView, or
		// the cast fails.
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		((TextView)this.view).setText(localSimpleDateFormat.format(localDate));
	}
}
