/*
 * Makes the help list behave as an accordion through the activity's shared titleView field.
 * Tapping a row shows its answer and hides the one open before. Tapping the open row again toggles
 * it and clears titleView.
 */
package com.garsalia.ytx.v2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garsalia.messaging.R;

final class HelpItemClickListener implements AdapterView.OnItemClickListener {
	final HelpActivity activity;

	HelpItemClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView answerView = (TextView) view.findViewById(R.id.tv_answer);
		if (answerView == activity.titleView) {
			answerView.setVisibility(answerView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			activity.titleView = null;
		} else {
			// titleView is null on the first tap, or after the open row was closed by a second
			// tap.
			if(activity.titleView != null) {
				activity.titleView.setVisibility(View.GONE);
			}
			activity.titleView = answerView;
			activity.titleView.setVisibility(View.VISIBLE);
		}
	}
}
