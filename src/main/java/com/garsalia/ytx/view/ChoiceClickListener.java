/*
 * Handles the call dialog's buttons by view id. Cancel only closes the dialog, while call dials
 * the number held in the string resource named phone_num_need and then closes it.
 */
package com.garsalia.ytx.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ResourceUtil;

final class ChoiceClickListener implements View.OnClickListener{
	
	final CallChoiceDialog dialog;
	
	ChoiceClickListener(CallChoiceDialog dialog){
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button1:
			dialog.cancel();
			break;
		case R.id.call_button2:
			// ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:"+ResourceUtil.getStringByName(dialog.context, "phone_num_need")));
			dialog.context.startActivity(intent);
			dialog.cancel();
			break;
		default:
			break;
		}
	}
}
