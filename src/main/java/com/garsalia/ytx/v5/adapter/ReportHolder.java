package com.garsalia.ytx.v5.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of a report row of the work list. */
final class ReportHolder {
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
	TextView reportType;
	TextView content;
	TextView reportTime;
	TextView reCustomer;

	ReportHolder(WorkItemAdapter adapter) {
		this.adapter = adapter;
	}
}
