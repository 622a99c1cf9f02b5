/*
 * Returns the tapped subordinate contact to the caller as out_intent_data with RESULT_OK, then
 * finishes the picker.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.bean.Contact;

final class SubordinateItemClickListener implements AdapterView.OnItemClickListener {

	SubordinateItemClickListener(MySubordinatesListActivity activity) {
		this.activity = activity;
	}

	final MySubordinatesListActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		// Header rows count toward position, so with one header, position 1 maps to the contact at
		// index 0.
		Contact bean = activity.contactList.get(position - activity.lv_record.getHeaderViewsCount());
		Intent intent = new Intent();
		intent.putExtra("out_intent_data", bean);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
