/*
 * Holds three calendar views that are built together, and passes reset, mark and refresh requests
 * to one of them by index. Until createViews runs, the array is null, so every other method does
 * nothing.
 */
package com.garsalia.ytx.view;

import android.content.Context;

import java.util.ArrayList;

public final class CalendarPager {

	private CalendarView[] calendarViews;
	
	//重新设置所有日期
	public final void resetAll(){
		if (calendarViews != null) {
			for (int i = 0; i < calendarViews.length; i++) {
				calendarViews[i].reset();
			}
		}
	}
	
	//在当前月份日期上标记
	//向标记集合中增加即将标记的日期
	public final void setMarks(int kind, ArrayList<String> dates, int i) {
		if (calendarViews != null) {
			// The index i picks one of the three views, so it must be 0, 1 or 2.
			calendarViews[i].addMarks(kind, dates);
		}
	}
	
	//重新刷新当前页
	public final void refreshPage(ArrayList<String> dates, int i) {
		if (calendarViews != null) {
			if(calendarViews[i].getCurrentDate() != null){
				calendarViews[i].setCurrentDate(calendarViews[i].getCurrentDate());
			}else{
				//没有日期时使用当前日期
				calendarViews[i].setCurrentDate(new CalendarDate());
			}
			// Refresh always marks with kind 1, whatever kinds earlier setMarks calls used.
			calendarViews[i].addMarks(1, dates);
		}
	}

	/***
	 * 创建3个日历控件
	 */

	public final CalendarView[] createViews(Context context,OnDatePickListener listener) {
		
		calendarViews = new CalendarView[3];
		for (int i = 0; i < calendarViews.length; i++) {
			calendarViews[i] = new CalendarView(context, listener);
		}

		return calendarViews;
	}

}
