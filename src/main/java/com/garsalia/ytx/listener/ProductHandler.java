/*
 * Receives the result of the background product load on the UI thread. For message 100 it installs
 * the saved list, refreshes the adapter and dismisses the progress dialog. For message 99 it
 * starts an empty list and asks the server.
 */
package com.garsalia.ytx.listener;

import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.JYApplication;
import com.garsalia.ytx.bean.RecordSummary;

import java.util.ArrayList;

final class ProductHandler extends Handler {

	ProductHandler(ProductActivity activity) {
		this.activity = activity;
	}

	final ProductActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		// 99: nothing stored locally, load from the server; 100: stored list was loaded
		if (msg.what == 99) {
			activity.productList = new ArrayList<RecordSummary>();
			activity.loadProducts();
		} else if (msg.what == 100) {
			activity.productList = (ArrayList<RecordSummary>) msg.obj;
			activity.adapter.notifyDataSetChanged();
			JYApplication.getInstance().dismissProgressDialog();
		}
	}
}
