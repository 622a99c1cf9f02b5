/*
 * Switches the vote screen between its voice and text fragments, using one fragment transaction
 * per tab tap, and records the choice in voiceMode.
 */
package com.garsalia.ytx.v2;

import android.support.v4.app.FragmentTransaction;

import com.garsalia.frame.view.TitleTabView;

final class TitleTabClickListener implements TitleTabView.OnTabClickListener {

	final SendVoteActivity activity;
	TitleTabClickListener(SendVoteActivity activity) {
		this.activity=activity;
	}
	@Override
	public void OnTabClick(int position, String title) {
		FragmentTransaction fragmentTransaction = activity
				.getSupportFragmentManager().beginTransaction();
		// Positions other than 0 and 1 begin a transaction that is never committed, so nothing
		// changes.
		switch (position) {
		// 语音投票
		case 0:
			fragmentTransaction.hide(activity.voteTextFragment);
			fragmentTransaction.show(activity.voiceContentFragment);
			fragmentTransaction.commit();
			// Only the voice tab sets the voice fragment to text mode; the text tab leaves that
			// fragment's mode as it was.
			activity.voiceContentFragment.setTextMode(true);
			// 语音投票 模式
			activity.voiceMode = true;
			break;
		// 文本投票
		case 1:
			fragmentTransaction.show(activity.voteTextFragment);
			fragmentTransaction.hide(activity.voiceContentFragment);
			fragmentTransaction.commit();
			// 文本投票 模式
			activity.voiceMode = false;
			break;
		}
	}
}
