/*
 * Dismisses the stored popup, then opens a screen for the chosen item. Position 0 opens the
 * add-record screen with request 13, and position 1 opens the plan manager with request 12. Both
 * receive the activity's opportunityId.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 菜单选项监听事件 
 *
 */
final class BackMoneyMenuItemListener implements AdapterView.OnItemClickListener{

	final BackMoneyActivity act;

	BackMoneyMenuItemListener(BackMoneyActivity act) {
		this.act = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// menuPopup is checked for null before it is dismissed.
		if(act.menuPopup!=null){
			act.menuPopup.dismiss();
		}
		switch (position) {
		case 0:
			Intent intent = new Intent(act,AddBackMoneyRecordActivity.class);
			intent.putExtra("opportunityId", act.opportunityId);
			act.startActivityForResult(intent, 13);
			break;
		case 1:
			Intent planintent = new Intent(act,BackMoneyManagerActivity.class);
			planintent.putExtra("opportunityId", act.opportunityId);
			act.startActivityForResult(planintent, 12);
			break;
		}
	}
}
