/*
 * Refresh button handler that reloads the product list through the activity's loadProducts.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class ProductRefreshClickListener implements View.OnClickListener {

	ProductRefreshClickListener(ProductActivity activity) {
		this.activity = activity;
	}

	final ProductActivity activity;

	@Override
	public final void onClick(View v) {
		activity.loadProducts();
	}
}
