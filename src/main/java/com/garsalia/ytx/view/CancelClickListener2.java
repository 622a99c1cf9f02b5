/*
 * Back button of the date-time picker dialog. In two-step mode, while the time step shows, it
 * returns to the date step. Otherwise it clears picker focus and closes the dialog.
 */
package com.garsalia.ytx.view;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {
	
	final DateTimePickerDialog dialog;
	
	CancelClickListener2(DateTimePickerDialog dialog){
		this.dialog = dialog;
	}
	public final void onClick(View v) {
		//如果是日期时间的最大显示方式且正在选择时间，则先返回到日期选择
		if(this.dialog.pickerType == 0 && this.dialog.pickerState == 1){
			if(this.dialog.pickerType == 0){
				this.dialog.timePicker.setVisibility(View.GONE);
				this.dialog.datePicker.setVisibility(View.VISIBLE);
				this.dialog.pickerState = 0;
			}
		}else{
			this.dialog.clearPickerFocus();
			this.dialog.dismiss();
		}
	}
}
