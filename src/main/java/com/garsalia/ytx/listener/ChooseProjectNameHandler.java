/*
 * Applies load results to the sales-chance list of ChooseProjectNameActivity on the handler's
 * thread. Code 101 calls setLastLoading(true) and turns bottom refresh off. Code 102 only stamps
 * the update time. Any other code carries a List in obj that becomes the adapter's items.
 */
package com.garsalia.ytx.listener;

import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.bean.SalesChance;

import java.util.List;

final class ChooseProjectNameHandler extends Handler
{
	final ChooseProjectNameActivity activity;

	ChooseProjectNameHandler(ChooseProjectNameActivity paramChooseProjectNameActivity) {
		this.activity = paramChooseProjectNameActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage)
  {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		case 101:
			this.activity.lv_record.setLastLoading(true);
			this.activity.lv_record.setLoading(2);
			this.activity.lv_record.setBottomRefresh(false);
			break;
		case 102:
			this.activity.lv_record.setUpdateTime();
			this.activity.lv_record.setLoading(2);
			break;
		default:
			// obj must be a non-null, modifiable List here, because the empty case adds a
			// placeholder to it.
			List localList = (List)paramMessage.obj;
			// an empty result gets a placeholder item and disables the list
			if (localList.size() == 0) {
				SalesChance localEmptySalesChance = new SalesChance();
				localList.add(localEmptySalesChance);
				this.activity.lv_record.setEnabled(false);
			} else {
				this.activity.lv_record.setEnabled(true);
			}
			this.activity.adapter.setItems(localList);
			this.activity.lv_record.setUpdateTime();
			this.activity.lv_record.setLoading(2);
			break;
		}
	}
}
