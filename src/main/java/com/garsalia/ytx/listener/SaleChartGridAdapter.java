/*
 * Touch listener over a DayRecord grid whose record, rate and level go to GridTouchListener. A
 * tapped cell is handed to SaleChartActivity.openRecords.
 */
package com.garsalia.ytx.listener;

import com.garsalia.ytx.prefs.DayRecord;
import com.garsalia.ytx.prefs.GridTouchListener;

final class SaleChartGridAdapter extends GridTouchListener {

	final SaleChartActivity activity;

	public SaleChartGridAdapter(SaleChartActivity activity,
			DayRecord[][] record, int rate, int level) {
		super(record, rate, level);
		this.activity = activity;
	}

	@Override
	public final void onCellTapped(final DayRecord cell) {
		activity.openRecords(cell);

	}
}
