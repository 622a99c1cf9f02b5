/*
 * Callback that receives the zero-based position of a clicked table row.
 */
package com.garsalia.ytx.tableview;

public interface TableItemClickListener {

	void onClick(int index);

}
