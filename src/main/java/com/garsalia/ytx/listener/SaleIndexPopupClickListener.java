/*
 * Acts on the add popup of SaleIndexActivity. Row 0 opens an empty ClueActivity in type 1, and row
 * 1 starts the card camera. Row 2 picks one contact with company info, waiting for a result with
 * request code 1. After any row, the popup closes if it is still showing.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.v2.SelectContactsActivity;

final class SaleIndexPopupClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final SaleIndexActivity activity;

	SaleIndexPopupClickListener(SaleIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		switch (position) {
		case 0:
			Intent i0 = new Intent(activity.getActivity(), ClueActivity.class);
			i0.putExtra("type", 1);
			activity.startActivity(i0);
			break;
		case 1:
			SaleIndexActivity.openCardCamera(activity);
			break;
		case 2:
			Intent selectIntent = new Intent(activity.getActivity(),
					SelectContactsActivity.class);
			selectIntent.putExtra("isShowAllNumber", false);
			selectIntent.putExtra("showType", 108);
			selectIntent.putExtra("hasCompanyInfo", true);
			selectIntent.putExtra("maxChoiceCount", 1);
			activity.startActivityForResult(selectIntent, 1);
			break;
		}
		// popupWindow is set by SaleIndexClickListener when it shows this popup, which must happen
		// before this listener runs.
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
