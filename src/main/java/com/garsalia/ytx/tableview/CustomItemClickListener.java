/*
 * Forwards a click on a custom row's container to the table's row listener, passing the row index
 * stored as the view's Integer tag.
 */
package com.garsalia.ytx.tableview;

import android.view.View;

final class CustomItemClickListener implements View.OnClickListener {
	final UITableView table;

	CustomItemClickListener(UITableView table) {
		this.table = table;
	}

	@Override
	public final void onClick(View view) {
		if (this.table.rowClickListener != null) {
			this.table.rowClickListener.onClick(((Integer) view.getTag()).intValue());
		}
	}
}
