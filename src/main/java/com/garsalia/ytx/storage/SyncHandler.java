/*
 * Applies sync results on the handler's thread. Each page message saves contacts and removes
 * deleted ones; the finish message stores the sync time, calls the callback and sends two
 * broadcasts; the login-error message logs the user out and opens the login screen. Messages are
 * queued in the order SyncTask sent them, so all pages are stored before the finish step.
 */
package com.garsalia.ytx.storage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.log.Logger;
import com.garsalia.messaging.LoginActivity;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.List;

final class SyncHandler extends Handler {

	final SyncController controller;

	SyncHandler(SyncController ctrl) {
		controller = ctrl;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			if (msg.obj != null) {
				SyncResponse resp = (SyncResponse) msg.obj;
				try {
					int result = resp.getResult();
					// Deletes run only when items is non-null, after the page is saved; each
					// delete id comes from a Contact's level.
					if (result == 1) {
						// 加载单页数据
						List items = resp.getItems();
						DBManager dbManager = DBManager.getInstance();
						if (items != null) {
							dbManager.saveContactsBatch(items);
							List delList = (List) resp.getExtra("delList");
							if (delList != null && delList.size() != 0) {
								Log.i("LoadContact", "Customer Sync delete count="+delList.size());
								int[] delLevels = new int[delList.size()];
								for (int i = 0; i < delList.size(); i++) {
									delLevels[i] = ((Contact) delList.get(i)).getLevel();
								}
								dbManager.deleteContacts(delLevels, 0);
							}
						}
					} else if (result == -1) { // 登录异常
						ToastUtil.show(controller.context, resp.getMsg());
					} else
						ToastUtil.show(controller.context, resp.getMsg());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// showProgress is checked first because the dialog exists only when it was shown.
				if (controller.showProgress && controller.progressDialog.isShowing()){
					controller.progressDialog.dismiss();
				}
				ToastUtil.show(controller.context, "同步通讯录出现异常");
			}
			break;
		
		case 103:
			if (controller.showProgress && controller.progressDialog.isShowing())
				controller.progressDialog.dismiss();
			// Skipped when obj is null or empty, which keeps the previously saved time.
			if (msg.obj != null && !"".equals(msg.obj)) {
				String lastSyncTime = (String) msg.obj;
				UserPrefs.setLastSyncTime(lastSyncTime);
				Logger.info("LoadContact", "保存最后同步时间:" + lastSyncTime);
			}
			if (controller.callback != null) {
				controller.callback.onFinished();
			}
			
			// Sent after the callback on every finish, even when pages were lost.
			Intent intent = new Intent("com.main.CallPhone");
			intent.putExtra("type", -1);
			controller.context.sendBroadcast(intent);
			
			Intent i = new Intent("com.garsalia.ytx.contactsChange");
			i.putExtra("type", -1);
			controller.context.sendBroadcast(i);
			
			if(controller.showProgress){
				ToastUtil.show(controller.context, "已成功同步通讯录");
			}
			break;
		// Runs when the group request returns null or result -1.
		case 104:
			if (controller.showProgress && controller.progressDialog.isShowing())
				controller.progressDialog.dismiss();
			UserPrefs.setLogin(false);
			
			Intent intent2 = new Intent(controller.context, LoginActivity.class);
			controller.context.startActivity(intent2);
			ToastUtil.showRes(controller.context, R.string.login_error);
			break;
		}
	}

}
