package com.garsalia.ytx.v5.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of a going-out approval row of the work list. */
final class GoOutHolder {
	final WorkItemAdapter adapter;
	ImageView headImg;
	TextView userName;
	TextView result;
	TextView ccTag;
	TextView date;
	TextView submit;
	TextView replyCount;
	TextView picNum;
	RelativeLayout picLayout;
	TextView fileNum;
	RelativeLayout fileLayout;
	ImageView userFlag;
	TextView leaveDate;
	TextView content;
	TextView custName;
	TextView custAddress;
	TextView reCustomer;

	GoOutHolder(WorkItemAdapter adapter) {
		this.adapter = adapter;
	}
}
