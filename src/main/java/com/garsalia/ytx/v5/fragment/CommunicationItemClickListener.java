/*
 * Opens the activity behind a tapped shortcut on TabCommunicationFragment, flagged with homeAction
 * and shown with a slide-up transition.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.messaging.R;

//TabCommunication fragment
final class CommunicationItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public final void onItemClick(AdapterView<?> adapter, View arg1,
			int position, long id) {
		Intent intent = fragment.actionItems.get(position).getIntent();
		// Items without an intent do nothing when tapped.
		if (intent != null) {
			intent.putExtra("homeAction", true);
			fragment.getActivity().startActivity(intent);
			// Called right after startActivity so the new screen slides in from the bottom while
			// the current one stays.
			fragment.getActivity().overridePendingTransition(R.anim.activity_slide_in_from_bottom,
					R.anim.activity_slide_out_stay);
		}
	}

	CommunicationItemClickListener(TabCommunicationFragment fragment) {
		this.fragment = fragment;
	}

	final TabCommunicationFragment fragment;
}
