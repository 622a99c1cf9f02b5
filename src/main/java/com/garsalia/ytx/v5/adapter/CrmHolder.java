package com.garsalia.ytx.v5.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of a customer record row of the work list. */
final class CrmHolder {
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
	TextView content;
	TextView warnTime;
	TextView reCustomer;

	CrmHolder(WorkItemAdapter adapter) {
		this.adapter = adapter;
	}
}
