package com.garsalia.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 应用启动时在后台预先加载手机通讯录,加载失败时提示(见LoadContactsHandler)
 */
public class LoadContactsService extends Service {

	Handler handler = new LoadContactsHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new ContactServiceLoadTask(this)).start();
		return START_NOT_STICKY;
	}
}
