package com.garsalia.ytx.listener;

import com.garsalia.ytx.bean.RecordSummary;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.ArrayList;

/**
 * Reads the saved products off the UI thread and reports the outcome to the handler.
 */
final class ProductLoadThread extends Thread {

	ProductLoadThread(ProductActivity activity) {
		this.activity = activity;
	}

	final ProductActivity activity;

	@Override
	public final void run() {
		// A null result means nothing is saved, and that is reported as message 99. The list goes
		// to the handler, which sets it on the UI thread.
		ArrayList<RecordSummary> productList = UserPrefs.getCustomerProducts();
		if (productList == null)
			activity.handler.sendEmptyMessage(99);
		else
			activity.handler.obtainMessage(100, productList).sendToTarget();
	}
}
