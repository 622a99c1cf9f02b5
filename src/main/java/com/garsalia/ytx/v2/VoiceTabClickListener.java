/*
 * Keeps the content fragment's text mode and the activity's isRecordMode flag in step with the
 * tapped tab. Tab 0 sets both true, tab 1 sets both false, and any other position changes nothing.
 */
package com.garsalia.ytx.v2;

import com.garsalia.frame.view.TitleTabView;

final class VoiceTabClickListener implements TitleTabView.OnTabClickListener {

	final SendVoiceActivity activity;
	VoiceTabClickListener(SendVoiceActivity activity) {
		this.activity=activity;
	}
	@Override
	public void OnTabClick(int position, String title) {
			switch (position) {
			// 音频录制模式
			case 0:
				activity.contentFragment.setTextMode(true);
				activity.isRecordMode = true;
				break;
			// 手机自带录音
			case 1:
				activity.contentFragment.setTextMode(false);
				activity.isRecordMode = false;
				break;
			}
	}

}
