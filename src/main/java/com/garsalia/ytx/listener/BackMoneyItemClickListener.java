/*
 * Opens a tapped payment record for editing. This happens only on tab 0, and only when the
 * LIMIT_TO_SUBCUSTOM preference and the authority flag are both false.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.prefs.UserPrefs;


/**
 * 列表项单击监听事件
 * 
 */
final class BackMoneyItemClickListener implements AdapterView.OnItemClickListener {
	final BackMoneyActivity act;

	BackMoneyItemClickListener(BackMoneyActivity act) {
		this.act = act;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		switch (act.tabIndex) {
		case 0:
			if(!UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM")&& !UserPrefs.getAuthority()){
				Intent intent = new Intent(act,AddBackMoneyRecordActivity.class);
				intent.putExtra("choose_type", 2);
				// The header count is subtracted so the position maps to an adapter entry. Request
				// code 13 matches the one used by the menu's add-record path.
				intent.putExtra("backMoneyBean", act.adapter
						.getEntry(position - act.lv_record.getHeaderViewsCount()));
				act.startActivityForResult(intent, 13);
			}
			
			break;
		default:
			break;
		}

	}
}
