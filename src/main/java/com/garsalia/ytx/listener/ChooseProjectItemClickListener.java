/*
 * Item-click listener for a ChooseProjectNameActivity list; it holds a reference to the activity,
 * and its onItemClick body is empty, so a click changes nothing.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.AdapterView;

final class ChooseProjectItemClickListener
  implements AdapterView.OnItemClickListener {
	final ChooseProjectNameActivity activity;
	ChooseProjectItemClickListener(ChooseProjectNameActivity paramChooseProjectNameActivity)
  {
		this.activity = paramChooseProjectNameActivity;
	}

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)

{
}
}
