/*
 * Confirm button of the date-time picker dialog. In two-step mode the first press swaps the date
 * picker for the time picker. Any later press, or any press in a single-step mode, goes to the
 * listener set through setConfirmListener.
 */
package com.garsalia.ytx.view;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	
	final DateTimePickerDialog dialog;
	
	ConfirmClickListener(DateTimePickerDialog dialog){
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		//如果是日期时间的最大显示方式，则必须先处理完日期的点击事件
		if(this.dialog.pickerType == 0 && this.dialog.pickerState == 0){
			if(this.dialog.pickerType == 0){
				this.dialog.datePicker.setVisibility(View.GONE);
				this.dialog.timePicker.setVisibility(View.VISIBLE);
				this.dialog.pickerState = 1;
			}
		}else{
			this.dialog.confirmListener.onClick(v);
		}
	}
}
