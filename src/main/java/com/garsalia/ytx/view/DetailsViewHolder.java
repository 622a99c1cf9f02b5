/*
 * Holds the four text views of one details row, so a recycled row skips the view lookups.
 */
package com.garsalia.ytx.view;

import android.widget.TextView;

final class DetailsViewHolder {
	//联系人通讯记录时间
	TextView contactTimeView;
	//通讯时长
	TextView durationView;
	//内容
	TextView contentView;
	//共多少条
	TextView countView;
	
	final ContactRecordDetailsListView listView;
	
	DetailsViewHolder(ContactRecordDetailsListView listView){
		this.listView = listView;
	}
}
