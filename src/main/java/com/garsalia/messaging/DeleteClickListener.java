/*
 * Closes the details screen's bottom popup and asks the user to confirm deleting the shown
 * contact, with the dialog's buttons wired to DeleteConfirmListener and DeleteCancelListener.
 */
package com.garsalia.messaging;

import android.app.AlertDialog;
import android.view.View;

/**
 * 删除点击监听器
 *
 */
final class DeleteClickListener implements View.OnClickListener {
	final ContactsDetailsActivity activity;

	DeleteClickListener(ContactsDetailsActivity contactsDetailsActivity) {
		this.activity = contactsDetailsActivity;
	}

	@Override
	public final void onClick(final View v) {
		// The bottom popup is closed before the confirmation dialog is built, so the two are never
		// open at the same time.
		this.activity.bottomPopup.dismiss();
		new AlertDialog.Builder(this.activity)
				.setTitle("温馨提示")
				.setMessage(
						"是否需要删除" + this.activity.contact.getName() + "?")
				.setPositiveButton(
						this.activity.getResources().getString(R.string.btn_positive),
						new DeleteConfirmListener(this))
				.setNegativeButton(
						this.activity.getResources().getString(R.string.btn_negative),
						new DeleteCancelListener(this)).show();
	}
}
