/*
 * Network callback for SaleChartActivity: the JSON of a successful response goes to onDataLoaded,
 * and a failure calls reloadChart without using the error or the response text.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class SaleChartCallback extends BaseNetListener {

	final SaleChartActivity activity;

	SaleChartCallback(SaleChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		activity.onDataLoaded(response.json);
	}

	@Override
	public final void onFailure(Throwable throwable, String responseString) {
		activity.reloadChart();
	}
}
