/*
 * Confirm handler for the date picker: it reads the date from the activity's selectionView, closes
 * the dialog and writes the date as yyyy-MM-dd into the view that was clicked.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateSelectedCallback implements View.OnClickListener {

	final DatePickerClickListener owner;
	private final View targetView;

	DateSelectedCallback(DatePickerClickListener listener,
			View targetView) {
		owner = listener;
		this.targetView = targetView;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.selectionView.clearPickerFocus();
		Date d = owner.activity.selectionView.getDate();
		owner.activity.selectionView.dismissDialog();
		// The target view must be a TextView, or the cast on the next line throws.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		((TextView) targetView).setText(df.format(d));
	}
}
