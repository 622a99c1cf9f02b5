/*
 * Row type for UITableView; isClickable decides whether a row gets click handling.
 */
package com.garsalia.ytx.tableview;

public interface TableItem {

	public boolean isClickable();

}
