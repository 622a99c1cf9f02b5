/*
 * Opens a date picker seeded with the text currently in dateView and stores it as the activity's
 * selectionView. Its confirm button is wired to DateSelectedCallback, which writes the chosen date
 * into the clicked view v. The seed text comes from dateView, while the result goes to v.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.TextView;

import com.garsalia.ytx.view.DateTimePickerDialog;

final class DatePickerClickListener implements View.OnClickListener {

	final BackMoneyManagerActivity activity;
	private TextView dateView ;

	public DatePickerClickListener(
			BackMoneyManagerActivity backMoneyManagerActivity, TextView dateView) {
		activity = backMoneyManagerActivity;
		this.dateView = dateView;
	}

	@Override
	public final void onClick(final View v) {
		activity.selectionView = new DateTimePickerDialog(
				activity.getActivity(), dateView.getText()
						.toString(),
				1);
		activity.selectionView.setConfirmListener(new DateSelectedCallback(this, v));
		
		activity.selectionView.showDateDialog();
		activity.selectionView.setTitleText("选择时间");
	}
}
