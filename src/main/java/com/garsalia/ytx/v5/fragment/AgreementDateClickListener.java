/*
 * Opens a date picker for a tapped text field on the agreement screen, starting from that field's
 * current text, and keeps the dialog in fragment.extraView so AgreementDateSetListener can read
 * the chosen date later.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.garsalia.ytx.view.DateTimePickerDialog;

/**
 * 日期对话框控件事件
 * 
 */
final class AgreementDateClickListener implements OnClickListener {

	AgreementDateClickListener(AgreementDetailFragment agreementDetailFragment) {
		fragment = agreementDetailFragment;
	}

	final AgreementDetailFragment fragment;

	/**
	 * 实例化日期对话框
	 */
	@Override
	public final void onClick(
			final View v) {
		// The clicked view must be a TextView, or the cast throws ClassCastException before any
		// dialog is built.
		fragment.extraView = new DateTimePickerDialog(
				fragment.getActivity(),
				((TextView) v).getText()
						.toString(), 1);
		fragment.extraView
				.setConfirmListener(new AgreementDateSetListener(this , v));

		fragment.extraView.showDateDialog();
		fragment.extraView.setTitleText("选择时间");
	}
}
