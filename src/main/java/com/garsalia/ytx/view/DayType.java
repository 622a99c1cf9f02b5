/*
 * Display styles a calendar day cell can take, including today, clicked and marked days.
 */
package com.garsalia.ytx.view;

enum DayType{
	//日期样式;包括当前显示月的样式，过去月份的样式，下一月份的样式，以及操作日期时的选中样式和标记日的样式
	CURRENT_MONTH_DAY,PAST_MONTH_DAY,NEXT_MONTH_DAY,TODAY,CLICK_DAY,MARKDAY
}
