/*
 * Expands or collapses a row on the target detail screen. The clicked view's parent holds the
 * sub-rows, and the visibility of the second sub-row decides the direction.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.messaging.R;

final class SublinearToggleListener implements View.OnClickListener {

	final TargetDetailActivity activity;

	SublinearToggleListener(TargetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		View parent = (View) v.getParent();
		parent.findViewById(R.id.sublinear_1);
		LinearLayout sub2 = (LinearLayout) parent.findViewById(R.id.sublinear_2);
		LinearLayout sub3 = (LinearLayout) parent.findViewById(R.id.sublinear_3);
		LinearLayout sub4 = (LinearLayout) parent.findViewById(R.id.sublinear_4);
		// Visible means expanded. In that case sub-rows 2 to 4 are hidden together and the arrow
		// on the clicked view's tv_date1 changes to the normal icon. Otherwise all three are shown
		// and the arrow changes to the down icon.
		if (sub2.getVisibility() == View.VISIBLE) {
			sub2.setVisibility(View.GONE);
			sub3.setVisibility(View.GONE);
			sub4.setVisibility(View.GONE);
			TextView tv = (TextView) v.findViewById(R.id.tv_date1);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cell_normal, 0);
		} else {
			sub2.setVisibility(View.VISIBLE);
			sub3.setVisibility(View.VISIBLE);
			sub4.setVisibility(View.VISIBLE);
			TextView tv = (TextView) v.findViewById(R.id.tv_date1);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cell_down, 0);
		}
	}
}
