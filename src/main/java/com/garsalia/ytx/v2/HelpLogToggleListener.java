/*
 * Flips Logger's two static switches when row position 1 is long-pressed, then prints both new
 * values. Each flag is inverted on its own: enabled true with fileEnabled false becomes false and
 * true.
 */
package com.garsalia.ytx.v2;

import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.log.Logger;

/**
 * 长按列表第二项(位置1),开关日志
 */
final class HelpLogToggleListener implements AdapterView.OnItemLongClickListener {
	
	final HelpActivity activity;

	HelpLogToggleListener(HelpActivity helpActivity) {
		this.activity = helpActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if(position == 1){
			Logger.enabled = !Logger.enabled;
			Logger.fileEnabled = Logger.fileEnabled ? false : true;
			System.out.println("日志是否开启---"+Logger.enabled);
			System.out.println("日志是否开启写轨迹日志---"+Logger.fileEnabled);
		}
		// Returning false marks the long press as not consumed.
		return false;
	}
}
