package com.garsalia.ytx.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.messaging.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历控件：六行七列显示一个月的日期(周日起)，标出今天、选中的日期和有记录的日期。点击日期通知监听器；
 * 翻页时显示前后月份；上下滑动时通知展开或收起(kind 1 时只显示选中日期所在的一周)。
 */
public final class CalendarView extends LinearLayout implements View.OnClickListener {
	/**
	 * The month on show; the pager's pages share it, so the page that slides in follows it.
	 */
	private static CalendarDate shownMonth;

	private final OnDatePickListener listener;
	private OnStateChangeListener stateListener;
	private final WeekRow[] rows = new WeekRow[6];
	private final TextView[][] cellViews = new TextView[6][7];
	private CalendarDate currentDate;
	private CalendarDate clickedDate;
	private final List<String> marks = new ArrayList<String>();
	/** 1 while the track panel shows below: the calendar keeps only the chosen week. */
	private int kind;
	private final GestureDetector gestures;

	public CalendarView(Context context, OnDatePickListener listener) {
		super(context);
		this.listener = listener;
		setOrientation(VERTICAL);
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new WeekRow(this, i);
			LinearLayout line = new LinearLayout(context);
			for (int j = 0; j < 7; j++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setPadding(0, 12, 0, 12);
				cell.setOnClickListener(this);
				cellViews[i][j] = cell;
				line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (stateListener == null || e1 == null || Math.abs(velocityY) <= Math.abs(velocityX)) {
					return false;
				}
				// up gives the room below to the track, down takes it back for the month
				stateListener.onStateChanged(velocityY < 0);
				return true;
			}
		});
		setCurrentDate(new CalendarDate());
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		stateListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	public CalendarDate getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(CalendarDate date) {
		currentDate = shownMonth = date;
		fill();
	}

	public void showNext() {
		setCurrentDate(new CalendarDate(shownMonth.year, shownMonth.month + 1, 1));
		listener.onDateChanged(currentDate);
	}

	public void showPrevious() {
		setCurrentDate(new CalendarDate(shownMonth.year, shownMonth.month - 1, 1));
		listener.onDateChanged(currentDate);
	}

	/** Marks the days that have records ("year-month-day", as CalendarDate.toString gives them). */
	public void addMarks(int kind, List<String> dates) {
		this.kind = kind;
		marks.clear();
		if (dates != null) {
			marks.addAll(dates);
		}
		fill();
	}

	/** Back to this month, with no day chosen and none marked. */
	public void reset() {
		clickedDate = null;
		kind = 0;
		marks.clear();
		setCurrentDate(new CalendarDate());
	}

	@Override
	public void onClick(View v) {
		CalendarDayCell cell = (CalendarDayCell) v.getTag();
		clickedDate = cell.date;
		fill();
		listener.onDateSelected(cell.date);
	}

	private void fill() {
		Calendar day = Calendar.getInstance();
		day.set(currentDate.year, currentDate.month - 1, 1);
		day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
		String today = new CalendarDate().toString();
		int clickedRow = -1, todayRow = 0;
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < 7; j++) {
				CalendarDate date = new CalendarDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
						day.get(Calendar.DAY_OF_MONTH));
				DayType type = date.month != currentDate.month
						? (i == 0 ? DayType.PAST_MONTH_DAY : DayType.NEXT_MONTH_DAY) : DayType.CURRENT_MONTH_DAY;
				if (clickedDate != null && date.toString().equals(clickedDate.toString())) {
					type = DayType.CLICK_DAY;
					clickedRow = i;
				} else if (marks.contains(date.toString())) {
					type = DayType.MARKDAY;
				} else if (date.toString().equals(today)) {
					type = DayType.TODAY;
				}
				if (date.toString().equals(today)) {
					todayRow = i;
				}
				rows[i].cells[j] = new CalendarDayCell(this, date, type, i, j);
				show(cellViews[i][j], rows[i].cells[j]);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		for (int i = 0; i < rows.length; i++) {
			getChildAt(i).setVisibility(kind == 1 && i != (clickedRow >= 0 ? clickedRow : todayRow) ? GONE : VISIBLE);
		}
	}

	private void show(TextView view, CalendarDayCell cell) {
		view.setTag(cell);
		view.setText(String.valueOf(cell.date.day));
		int text = R.color.calendar_day, background = android.R.color.transparent;
		switch (cell.type) {
		case PAST_MONTH_DAY:
		case NEXT_MONTH_DAY:
			text = R.color.calendar_other_month;
			break;
		case TODAY:
			text = R.color.calendar_today;
			break;
		case CLICK_DAY:
			text = R.color.white;
			background = R.color.calendar_click;
			break;
		case MARKDAY:
			background = R.color.calendar_mark;
			break;
		default:
			break;
		}
		view.setTextColor(getResources().getColor(text));
		view.setBackgroundResource(background);
	}
}
