package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.bean.RecordSummary;

/**
 * A long press on a product opens its introduction, with the id and the enterprise id that the
 * detail screen asks the server for; a tap still picks the product.
 */
final class ProductDetailOpenListener implements AdapterView.OnItemLongClickListener {

	ProductDetailOpenListener(ProductActivity activity) {
		this.activity = activity;
	}

	final ProductActivity activity;

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		RecordSummary product = (RecordSummary) parent.getItemAtPosition(position);
		if (product == null) {
			return false;
		}
		Intent intent = new Intent(activity, ProductDetailActivity.class);
		intent.putExtra("Id", product.getCount());
		intent.putExtra("eprId", activity.getJYApplication().userInfo.getEprId());
		activity.startActivity(intent);
		return true;
	}
}
