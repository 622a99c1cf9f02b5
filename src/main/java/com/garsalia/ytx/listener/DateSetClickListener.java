/*
 * Confirm handler for a date picker dialog: it reads the chosen date from the owner activity's
 * progress view and closes the dialog. It then writes the date as text into the view given at
 * construction.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateSetClickListener implements View.OnClickListener {
	final DateClickListener owner;

	DateSetClickListener(
			final DateClickListener dateClickListener,
			final View v ) {
		this.owner = dateClickListener;
		// Keeps the view that receives the text. The view passed to onClick is the clicked button,
		// not this one.
		this.v = v;
	}

	@Override
	public final void onClick( final View v ) {
		owner.activity.progressView.clearPickerFocus();
		final Date date = owner.activity.progressView.getDate();
		owner.activity.progressView.dismissDialog();
		// The pattern gives a four-digit year, two-digit month and two-digit day joined by
		// hyphens. The stored view must be a TextView or the cast below fails.
		final SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd" );
		( ( TextView ) this.v ).setText( formatter.format( date ) );
	}

	private final View v;
}
