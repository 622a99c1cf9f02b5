/*
 * Handler bound to ContactRecordDetailActivity that passes each message to the base Handler after
 * its switch on the code.
 */
package com.garsalia.messaging;

import android.os.Handler;
import android.os.Message;

final class RecordDetailHandler extends Handler {
	final ContactRecordDetailActivity contactRecordDetailActivity;
	
	RecordDetailHandler(ContactRecordDetailActivity activity) {
		this.contactRecordDetailActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		}
		super.handleMessage(msg);
	}

}
