/*
 * Returns the tapped product to the caller as the product extra, with result code 1999, and
 * finishes the picker. The position indexes productList directly, with no header offset.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class ProductSelectListener implements AdapterView.OnItemClickListener {

	ProductSelectListener(ProductActivity activity) {
		this.activity = activity;
	}

	final ProductActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		Intent intent = new Intent(activity.getActivity(), AddCustomerActivity.class);
		intent.putExtra("product", (Serializable) activity.productList.get(position));
		activity.setResult(1999, intent);
		activity.finish();
	}
}
