/*
 * Caches the views of one phone-number row, including the check box and the action area, for reuse
 * in recycled rows.
 */
package com.garsalia.ytx.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MobilesViewHolder {
		final ContactRecordMobilesListView listView;
		//列表项号码
		TextView mobileView;
		//列表关系
		TextView typeView;
		//列表名字
		TextView nameView;
		//当前项的功能区域
		LinearLayout operateLayout;		
		
		ImageView checkBox;

		MobilesViewHolder(ContactRecordMobilesListView listView){
			this.listView = listView;
		}
	}
