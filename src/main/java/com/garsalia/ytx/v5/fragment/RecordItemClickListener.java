/*
 * Opens ApproveDetailActivity for the tapped record, passing its OrderInfo as "WorkBean", but only
 * when its level is not 0.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.ApproveDetailActivity;

final class RecordItemClickListener implements AdapterView.OnItemClickListener
{

	final RecordFragment fragment;

	RecordItemClickListener(RecordFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Header rows shift the positions. With one header, position 3 maps to workItems index 2,
		// while a tap on the header (index -1) or past the end returns early.
		int index = paramInt - fragment.lv_record.getHeaderViewsCount();
		if (index < 0 || index >= fragment.workItems.size())
		{
			return;
		}
		OrderInfo approveInfo = fragment.workItems.get(index);
		if(approveInfo.getLevel() != 0)
		{
			Intent workAction = new Intent(fragment.getActivity(), ApproveDetailActivity.class);
			// Derives the same index as above, which has already been bounds-checked.
			workAction.putExtra("WorkBean", fragment.workItems.get(paramInt - fragment.lv_record.getHeaderViewsCount()));
			fragment.startActivity(workAction);
			fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
		}
	}

}
