/*
 * One calendar row that holds seven day cells and its row index in the owning calendar view.
 */
package com.garsalia.ytx.view;

final class WeekRow{
	//星期行的所有天数的单元控件
	public CalendarDayCell[] cells;
	//第几行
	public int index;
	//绑定的所属日历外部类
	final CalendarView calendarView;
	
	//新建初始化
	WeekRow(CalendarView calendarView ,int index){
		this.calendarView = calendarView;
		//新行中一周为7天
		cells = new CalendarDayCell[7];
		//当前行索引
		this.index = index;
	}
}
