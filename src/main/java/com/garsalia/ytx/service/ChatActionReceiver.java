package com.garsalia.ytx.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garsalia.frame.log.Logger;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.im.model.ChatMessage;
import com.garsalia.ytx.prefs.UserPrefs;

/**
 * 聊天服务的广播: new messages are told in the notification bar, the connection is made again
 * when the network or the send thread comes back, a local file is uploaded, and a logout (here or
 * by another device's login) ends the service.
 */
final class ChatActionReceiver extends BroadcastReceiver {
	final JYChatService service;

	ChatActionReceiver(JYChatService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.garsalia.ytx.syncmsg_result".equals(action)) {
			service.showMessageNotification();
		} else if ("com.garsalia.ytx.send_local_file".equals(action)) {
			try {
				service.sendLocalFile((ChatMessage) intent.getSerializableExtra("msgBody"), intent.getStringExtra("filePath"));
			} catch (Exception e) {
				Logger.error("JYChatService", "发送文件失败 " + e.getMessage());
			}
		} else if ("com.garsalia.ytx.connect_shutdown".equals(action)
				|| ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			if (UserPrefs.isLogin() && NetworkUtils.hasConnectedNetworkQuiet(service)
					&& !service.socketManager.isConnected()) {
				service.socketManager.reconnect();
			}
		} else if ("com.garsalia.ytx.relogin".equals(action)) {
			UserPrefs.setLogin(false);
			service.showOfflineNotification("您的账号已在其他设备登录");
			service.socketManager.logout();
			service.stopSelf();
		} else if ("com.garsalia.ytx.needlogout".equals(action)) {
			service.socketManager.logout();
			service.stopSelf();
		}
	}
}
