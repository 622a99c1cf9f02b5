/*
 * Caches the child views of one order row and is stored as the row's tag, so getView skips
 * findViewById when a row is reused.
 */
package com.garsalia.ytx.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class OrderViewHolder {
	final OrderListAdapter adapter;
	TextView time;
	TextView money;
	TextView type;
	LinearLayout titleBar;
	TextView title;

	OrderViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
