/*
 * Relays a click on a UIButton's inner row to that button's ButtonClickListener, passing the
 * button itself, and does nothing when none is set.
 */
package com.garsalia.ytx.tableview;

import android.view.View;

final class UIButtonClickListener implements View.OnClickListener {
	final UIButton button;

	UIButtonClickListener(UIButton button) {
		this.button = button;
	}

	@Override
	public final void onClick(View view) {
		if (this.button.clickListener != null) {
			this.button.clickListener.onClick(this.button);
		}
	}
}
