/*
 * Reloads the record screen when the tapped view is clicked, spinning that view and scrolling the
 * list to the top.
 */
package com.garsalia.ytx.v2;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.garsalia.messaging.R;

import java.util.ArrayList;

final class RefreshClickListener implements View.OnClickListener {
	final VoteRecordDetailsActivity activity; 
	RefreshClickListener(VoteRecordDetailsActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		// This runs only while loadingMore is false, and the block ends by flipping it to true.
		// Later taps are therefore ignored until loadingMore is set back to false.
		if (!activity.loadingMore) {
			// 刷新
			activity.animation = AnimationUtils.loadAnimation(activity,
					R.anim.refresh);
			arg0.startAnimation(activity.animation);
			activity.lv_voteRecords.setSelection(0);
			// refreshable picks which list is cleared and reloaded: the vote records or the vote
			// record items.
			if (activity.refreshable) {
				// 刷新 重置以前的数据列表,加载新的数据
				activity.voteItems = new ArrayList<>();
				activity.loadVoteRecords();
			} else {
				activity.voteRecordItems = new ArrayList<>();
				activity.loadVoteRecordItems();
			}
			// 改变刷新模式
			activity.loadingMore = !activity.loadingMore;
		}
	}
}
