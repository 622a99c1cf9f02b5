/*
 * For pick types 0 and 1, returns the selected file records to the caller under the extra key
 * downLoadBeans with RESULT_OK and closes the activity. With any other pick type the click does
 * nothing.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class FileRecordConfirmListener implements View.OnClickListener {
	final FileRecordActivity activity;

	FileRecordConfirmListener( FileRecordActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( final View v ) {
		switch( activity.pickType ) {
			case 0:
			case 1:
				final Intent resultIntent = new Intent();
				resultIntent.putExtra( "downLoadBeans", activity.selectedBeans );
				activity.setResult( Activity.RESULT_OK, resultIntent );
				activity.finish();
				break;
		}
	}
}
