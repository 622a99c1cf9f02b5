/*
 * Applies a loaded record list when message 99 arrives. It ends the loading state, refreshes the
 * update time when bottom refresh is on, and hands fragment.workItems to the adapter.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.bean.OrderInfo;

final class RecordHandler extends Handler
{
	final RecordFragment fragment;

	RecordHandler(RecordFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 99)
		{
			if(fragment.bottomRefreshEnabled)
			{
				fragment.lv_record.setUpdateTime();
			}
			fragment.lv_record.setLoading(2);
			// An empty list gets one blank OrderInfo and the list view is disabled, so the adapter
			// draws a single row that cannot be tapped.
			if(fragment.workItems.size() == 0)
			{
				fragment.workItems.add(new OrderInfo());
				fragment.lv_record.setEnabled(false);
			}
			else
			{
				fragment.lv_record.setEnabled(true);
			}
			fragment.adapter.updateItems(fragment.workItems);
		}
	}
}
