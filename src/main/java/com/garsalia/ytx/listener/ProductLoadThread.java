package com.garsalia.ytx.listener;

import com.garsalia.ytx.prefs.UserPrefs;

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
		// A null result means nothing is saved, and that is reported as message 99.
		activity.productList = UserPrefs.getCustomerProducts();
		if (activity.productList == null)
			activity.handler.sendEmptyMessage(99);
		else
			activity.handler.sendEmptyMessage(100);
	}
}
