package com.garsalia.frame.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.garsalia.frame.common.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the user when the network goes away while a page is open. Each page registers its own
 * receiver in onCreate and removes it in onDestroy.
 */
public class JYNetworkStateReceiver extends BroadcastReceiver {
	private static final Map<Context, JYNetworkStateReceiver> receivers = new HashMap<Context, JYNetworkStateReceiver>();
	private boolean connected = true;

	public static void registerReceiver(Context context) {
		if (receivers.containsKey(context)) {
			return;
		}
		JYNetworkStateReceiver receiver = new JYNetworkStateReceiver();
		receiver.connected = NetworkUtils.hasConnectedNetworkQuiet(context);
		receivers.put(context, receiver);
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static void unregisterReceiver(Context context) {
		JYNetworkStateReceiver receiver = receivers.remove(context);
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean now = NetworkUtils.hasConnectedNetworkQuiet(context);
		if (connected && !now) {
			ToastUtil.show(context, "网络连接已断开");
		}
		connected = now;
	}
}
