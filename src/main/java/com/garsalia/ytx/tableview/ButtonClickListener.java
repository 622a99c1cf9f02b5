/*
 * Callback that receives the UIButton whose row was clicked.
 */
package com.garsalia.ytx.tableview;

import android.view.View;

public interface ButtonClickListener {

	void onClick(View button);

}
