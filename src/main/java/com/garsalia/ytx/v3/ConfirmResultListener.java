/*
 * Closes the photo viewer with RESULT_OK, which the fax screen receives for its request code 102.
 */
package com.garsalia.ytx.v3;

import android.app.Activity;
import android.view.View;

final class ConfirmResultListener implements View.OnClickListener{

	final PhotoActivity activity;
	
	ConfirmResultListener(PhotoActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View arg0) {
		activity.setResult(Activity.RESULT_OK);// 重设结果码
		activity.finish();
	}

}
