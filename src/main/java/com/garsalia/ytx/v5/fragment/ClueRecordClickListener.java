/*
 * Opens RecordActivity with recordType 3 and the fragment's current clue id, then swaps in the
 * app's activity_in and activity_out animations.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garsalia.messaging.R;
import com.garsalia.messaging.RecordActivity;

/**
 * 跳转线索使用记录
 * 
 * 
 */
final class ClueRecordClickListener implements OnClickListener {

	/**
	 * 初始化传递所需参数
	 */
	ClueRecordClickListener(ClueInfoFragment clueInfoFragment) {
		fragment = clueInfoFragment;
	}

	final ClueInfoFragment fragment;

	@Override
	public final void onClick(
			final View v) {
		Intent intent = new Intent(fragment.getActivity() , RecordActivity.class) ;
		intent.putExtra("recordType", 3) ;
		intent.putExtra("clueId", fragment.clue.getId()) ;
		fragment.startActivity(intent);
		// overridePendingTransition has to follow startActivity directly to replace the default
		// transition for that start.
		fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation,
				R.anim.activity_out_animation);
	} 

}
