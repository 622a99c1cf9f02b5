/*
 * Runnable that shows the activity's guide by calling the static showGuide with the same
 * ContactRecordDetailActivity as both arguments.
 */
package com.garsalia.messaging;

final class RecordDetailRefreshTask implements Runnable {
	final ContactRecordDetailActivity contactRecordDetailActivity;
	
	RecordDetailRefreshTask(ContactRecordDetailActivity activity) {
		this.contactRecordDetailActivity = activity;
	}

	@Override
	public final void run() {
		ContactRecordDetailActivity.showGuide(contactRecordDetailActivity, contactRecordDetailActivity);
	}

}
