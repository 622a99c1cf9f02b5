/*
 * Handles taps on TrackSettingActivity's setting rows and its switch, but only while a network is
 * connected. Without a network, every tap is ignored with no message. The rows open a time picker
 * or a list dialog, and the switch flips trackOpen and saves the new state.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.R;

final class TrackSettingClickListener implements View.OnClickListener {
	final TrackSettingActivity activity;

	TrackSettingClickListener(TrackSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!NetworkUtils.hasConnectedNetwork(activity.getActivity()))
			return;

		switch (v.getId()) {
			case R.id.tv_close_time:
				activity.showDateDialog();
				break;
		case R.id.tv_times:
			// The dialog is kept on the activity. choiceType 1 sends the pick to the times
			// setting, and 2 in the next case sends it to the upload interval.
			activity.dialog = ToastUtil.createListDialog(activity.getActivity(),
					activity.getString(R.string.String_track_times_tip), activity.timeLabels, new OptionChoiceListener(activity, 1));
			activity.dialog.show();
			break;
			case R.id.tv_upload_time:
				activity.dialog = ToastUtil.createListDialog(activity.getActivity(),
						activity.getString(R.string.String_track_upload_times), activity.uploadLabels, new OptionChoiceListener(activity, 2));
				activity.dialog.show();
				break;
			case R.id.ib_switch:
				if (activity.trackOpen) {
					// The UI flips before the save is sent. The last argument carries the new
					// state, 0 for off and 1 for on.
					activity.ib_switch.setImageResource(R.drawable.btn_set_close);
					activity.trackOpen = false;
					TrackSettingActivity.saveSettings(activity, null, 0, 0);
				} else {
					activity.ib_switch.setImageResource(R.drawable.btn_set_open);
					activity.trackOpen = true;
					TrackSettingActivity.saveSettings(activity, null, 0, 1);
				}
				break;
			default:
				break;
		}
	}
}
