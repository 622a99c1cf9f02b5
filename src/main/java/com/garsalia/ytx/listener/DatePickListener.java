/*
 * Reacts to the track screen's calendar: picking a day requests that day's goal data and prepares
 * the expanded map, while paging requests data only when the month changes. Both paths then store
 * the month in currentMonth and show year and month in tv_date.
 */
package com.garsalia.ytx.listener;

import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.view.CalendarDate;
import com.garsalia.ytx.view.OnDatePickListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class DatePickListener implements OnDatePickListener {
	final MapTrackActivity activity;

	DatePickListener(MapTrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSelected(CalendarDate date) {
		activity.selectedDate = date;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		activity.btnChange.setImageResource(R.drawable.icon_arrow_down);
		params.add(new BasicNameValuePair("goalDate", new StringBuilder().append(date.year).append("-")
				.append(date.month).append("-").append(date.day).toString()));
		params.add(new BasicNameValuePair("goalUserId", activity.userId));
		// Mode 101 makes the CLICK_VIEW reply in TrackDataCallback mark the calendar with kind 1
		// and switch the map on.
		activity.mode = 101;
		activity.currentMonth = new StringBuilder().append(date.getMonth()).toString();
		activity.tv_date.setText(new StringBuilder().append(date.year).append("年").append(date.month).append("月")
				.toString());
		activity.requestData(ApiUrls.GOAL_DATE_URL, params, RefreshMode.CLICK_VIEW);
	}

	@Override
	public final void onDateChanged(CalendarDate date) {
		// A set suppressDateChange swallows one change event: it is cleared and no request is
		// made, though currentMonth and the label still update below.
		if (activity.suppressDateChange) {
			activity.suppressDateChange = !activity.suppressDateChange;
		} else {
			// A null currentMonth, as left by an INIT_VIEW reply, also skips the request.
			if (activity.currentMonth == null
					|| activity.currentMonth.equals(new StringBuilder().append(date.getMonth()).toString())) {
				// 月份未变化时不请求
			} else {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("goalDate", new StringBuilder().append(date.year).append("-")
						.append(date.month).append("-").append(date.day).toString()));
				params.add(new BasicNameValuePair("goalUserId", activity.userId));
				activity.requestData(ApiUrls.GOAL_DATE_URL, params, RefreshMode.NONE);
			}
		}
		activity.currentMonth = new StringBuilder().append(date.getMonth()).toString();
		activity.tv_date.setText(new StringBuilder().append(date.year).append("年").append(date.month).append("月")
				.toString());
	}
}
