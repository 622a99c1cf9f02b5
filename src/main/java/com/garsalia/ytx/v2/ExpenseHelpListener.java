/*
 * Starts HelpActivity from the expense screen and passes the integer extra 'type' as 2 for that
 * activity to read.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;
import android.view.View;

/**
 * 打开消费说明的帮助页面
 */
final class ExpenseHelpListener implements View.OnClickListener {
	final ExpenseDetailsActivity activity;

	ExpenseHelpListener(ExpenseDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, HelpActivity.class);
		intent.putExtra("type",2);
		activity.startActivity(intent);
	}
}
