/*
 * Confirms a delete-or-transfer dialog by calling deleteOrTransferProject with the two strings
 * given at construction.
 */
package com.garsalia.ytx.listener;

/**
 * 点击确定回调
 */
final class ProjectInfoConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final ProjectInfoActivity activity;
	private final boolean hasValues;
	private final String firstValue;
	private final String secondValue;

	ProjectInfoConfirmListener(ProjectInfoActivity activity,
			boolean hasValues, String message1, String message2) {
		this.activity = activity;
		this.hasValues = hasValues;
		this.firstValue = message1;
		this.secondValue = message2;
	}

	@Override
	public final void onClick(android.content.DialogInterface dialog,
			int which) {
		if (hasValues) {
			activity.deleteOrTransferProject(firstValue,
					secondValue);
		} else {
			// When hasValues is false both arguments are null, whatever strings were stored.
			activity.deleteOrTransferProject(null,null);
		}
	}
}
