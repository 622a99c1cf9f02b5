/*
 * Handles the picker's confirm button: it reads the date from the shared fragment.extraView
 * dialog, dismisses it, and writes the date as yyyy-MM-dd into the view that opened the picker.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期选择
 * 
 */
final class AgreementDateSetListener implements OnClickListener {

	AgreementDateSetListener(final AgreementDateClickListener agreementDateClickListener, View v1) {
		parent = agreementDateClickListener;
		view = v1;
	}

	final AgreementDateClickListener parent;
	private final View view;

	@Override
	public final void onClick(
			final View v) {
		parent.fragment.extraView
				.clearPickerFocus();
		Date dateTime = parent.fragment.extraView.getDate();

		parent.fragment.extraView.dismissDialog();

		// The text written here is what AgreementDateClickListener later hands to a new dialog as
		// its starting value.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");

		((TextView) view).setText(sdf
				.format(dateTime));
	}
}
