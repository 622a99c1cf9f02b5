/*
 * Confirms the search screen's date dialog. It reads the dialog's chosen date, writes it in
 * yyyy-MM-dd form into the field given at construction, and closes the dialog.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

final class TodayDateClickListener implements View.OnClickListener {

	final SearchActivity activity;
	private final TextView dateView;

	TodayDateClickListener(SearchActivity activity, TextView dateView) {
		this.activity = activity;
		this.dateView = dateView;
	}

	@Override
	public final void onClick(View v) {
		Date date = activity.dateDialog.getDate();
		String fstr = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(fstr);
		String time = sdf.format(date);
		dateView.setText(time);
		activity.dateDialog.dismiss();
	}
}
