/*
 * Forwards a click on a text row to the table's row listener, reading the row index from the
 * Integer tag set by bindItem.
 */
package com.garsalia.ytx.tableview;

import android.view.View;

final class TextItemClickListener implements View.OnClickListener {
	final UITableView table;

	TextItemClickListener(UITableView table) {
		this.table = table;
	}

	@Override
	public final void onClick(View view) {
		if (this.table.rowClickListener != null) {
			this.table.rowClickListener.onClick(((Integer) view.getTag()).intValue());
		}
	}
}
