/*
 * Maps the title tab index to a loadExpenses argument: tab 0 loads with 10, tab 1 with 11 and tab
 * 2 with 12; any other position does nothing.
 */
package com.garsalia.ytx.v2;

import com.garsalia.frame.view.TitleTabView;

/**
 * 按选中的标签加载消费记录
 */
final class ExpenseTabListener implements TitleTabView.OnTabClickListener {
	final ExpenseDetailsActivity activity;

	ExpenseTabListener(ExpenseDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnTabClick(int position, String text) {
		switch (position) {
		case 0:
			activity.loadExpenses(10);
			break;
			
		case 1:
			activity.loadExpenses(11);
			break;
			
		case 2:
			activity.loadExpenses(12);
			break;
		}
	}

}
