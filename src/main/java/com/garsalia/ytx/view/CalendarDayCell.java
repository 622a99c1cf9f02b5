/*
 * Plain record pairing a calendar date and its day type with the row and column it fills in the
 * owning CalendarView's grid.
 */
package com.garsalia.ytx.view;

final class CalendarDayCell
{
    final CalendarView owner;
    public CalendarDate date;
    public DayType type;
    public int row;
    public int column;
  
    public CalendarDayCell(CalendarView calendarView, CalendarDate date, DayType type, int row, int column)
    {
        this.owner = calendarView;
        this.date = date;
        this.type = type;
        this.row = row;
        int i = column;
        this.column = i;
    }
}
