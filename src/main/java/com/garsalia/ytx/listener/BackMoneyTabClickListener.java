/*
 * Switches the payment screen between tabs. A new index swaps in a fresh adapter that shares the
 * activity's handler and opportunityId, attaches it to the list, and loads its first page. Tapping
 * the current tab does nothing.
 */
package com.garsalia.ytx.listener;

import android.widget.BaseAdapter;

import com.garsalia.frame.view.TitleTabView;
import com.garsalia.ytx.v5.adapter.BackMoneyRecordAdapter;
import com.garsalia.ytx.v5.adapter.ReceivedMoneyAdapter;

/**
 * Tab标签点击监听事件 
 *
 */
final class BackMoneyTabClickListener implements TitleTabView.OnTabClickListener {
	final BackMoneyActivity act;

	BackMoneyTabClickListener(BackMoneyActivity context) {
		this.act = context;
	}
	
	@Override
	public void OnTabClick(int index, String tag) {
		if (index != act.tabIndex) {
			switch (index) {
			case 0:
				act.tabIndex = 0;
				act.adapter = new BackMoneyRecordAdapter(act, act.handler,act.opportunityId);
				break;
			case 1:
				act.tabIndex = 1;
				act.adapter =  new ReceivedMoneyAdapter(act, act.handler,act.opportunityId);
				break;
			}
			// This cast requires both adapter classes to extend BaseAdapter.
			act.lv_record.setAdapter((BaseAdapter) act.adapter);
			act.adapter.loadPage(true, null);
		}
	}
}
