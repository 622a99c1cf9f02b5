/*
 * Routes taps on the settings table by row position. Rows 0 to 2 open the call setting, answering
 * number and caller number screens. Row 3 toggles call recording in user preferences and updates
 * its checkbox image. Other positions do nothing.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;
import android.content.SharedPreferences;

import com.garsalia.messaging.CallSetting;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.tableview.TableItemClickListener;

final class SettingItemClickListener implements TableItemClickListener {
	
	final JYSettingActivity activity;

	SettingItemClickListener(JYSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int position) {
		switch (position) {
		case 0: // 呼出设置
			Intent callSettingIntent = new Intent(activity, CallSetting.class);
			activity.startActivity(callSettingIntent);
			break;
		case 1: // 修改来电接听号码
			Intent modifyTerminalintent = new Intent(activity, ModifyTerminalActivity.class);
			activity.startActivity(modifyTerminalintent);
			break;
		case 2: // 显示主叫号码
			Intent showCallNumberIntent = new Intent(activity, ShowCallNumbersActivity.class);
			activity.startActivity(showCallNumberIntent);
			break;
		case 3: // 通话录音
			// 将通话录音设置写入缓存
			boolean enable = !UserPrefs.isCallRecordEnabled();
			// The written value is the inverse of the stored one: a stored true writes false and
			// shows the unchecked icon.
			SharedPreferences.Editor editor = UserPrefs.getUserPreferences().edit();
			editor.putBoolean("call_record_enable", enable);
			editor.commit();

			// The image follows the value just written, not a fresh read of the preference.
			activity.checkImage.setImageResource(enable ? R.drawable.cb_checked : R.drawable.cb_unchecked_disable);
			break;
		}
	}

}
