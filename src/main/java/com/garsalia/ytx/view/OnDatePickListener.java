package com.garsalia.ytx.view;

/**
 * Told by a CalendarView of the day the user picks and of each change of the month it shows.
 */
public interface OnDatePickListener {
	void onDateSelected(CalendarDate date);

	void onDateChanged(CalendarDate date);
}
