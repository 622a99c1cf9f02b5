/*
 * Finishes the registration activity when tapped, with no other cleanup.
 */
package com.garsalia.ytx.v2;

import android.view.View;

final class RegisterCloseClickListener implements View.OnClickListener {
	
	final RegisterActivity_v2 activity;

	RegisterCloseClickListener(RegisterActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
