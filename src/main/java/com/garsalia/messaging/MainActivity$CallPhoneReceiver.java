package com.garsalia.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsalia.frame.PhoneCallHelper;

/**
 * 接收 com.main.CallPhone 广播，按 type 刷新记录或切回拨号页
 * 
 */
public class MainActivity$CallPhoneReceiver extends BroadcastReceiver
{
	/**
	 * Broadcasts received here act on this activity directly, so they are only handled while it is
	 * registered, between onCreate and onDestroy.
	 */
	final MainActivity activity;

    public MainActivity$CallPhoneReceiver(MainActivity activity)
    {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// type -1 clears the calling flag and reloads contacts, type -2 reloads call records, and
		// any other value, including a missing extra (0), switches back to the dial tab.
		int i = intent.getIntExtra("type", 0);
		if (i == -1)
		{
			PhoneCallHelper.isCalling = false;
			activity.hideView(activity.message_contacts);
			new Thread(new ContactsReloadRunnable(this)).start();
		}
		else if (i == -2)
		{
            new Thread(new CallPhoneReloadRunnable(this)).start();
		}
		else
		{
			activity.btn_dial_page.setChecked(true);
			activity.showDialPage();
			activity.currentPageId = R.id.btn_dial_page;
			activity.btn_contacts_page.setSelected(false);
			activity.btn_yuntongxun_page.setSelected(false);
			activity.btn_more_page.setSelected(false);
			activity.btn_contacts_page.setTextColor(activity.getResources().getColor(R.color.font_normal));
			activity.btn_more_page.setTextColor(activity.getResources().getColor(R.color.font_normal));
			activity.btn_yuntongxun_page.setTextColor(activity.getResources().getColor(R.color.font_normal));
		}
	}
}
