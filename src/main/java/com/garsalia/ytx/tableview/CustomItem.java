/*
 * A table row that wraps a caller-supplied view, with a flag that decides whether the table gives
 * that row a click listener.
 */
package com.garsalia.ytx.tableview;

import android.view.View;

public final class CustomItem implements TableItem {

	private View view;
	private boolean clickable = true;

	public CustomItem(View view, boolean clickable) {
		this.view = view;
		this.clickable = clickable;
	}
	
	public final View getView() {
		return view;
	}
	
	@Override
	public final boolean isClickable() {
		return this.clickable;
	}
}
