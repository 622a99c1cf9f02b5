package com.garsalia.frame.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;

/**
 * Network checks. The plain checks tell the user when there is no network; the Quiet and
 * is...Connected/Available forms only answer.
 */
public final class NetworkUtils {

	public static boolean hasConnectedNetworkQuiet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean hasConnectedNetwork(Context context) {
		if (hasConnectedNetworkQuiet(context)) {
			return true;
		}
		ToastUtil.show(context, "网络不可用,请检查网络设置!");
		return false;
	}

	public static boolean isActiveNetworkAvailable(Context context) {
		return hasConnectedNetwork(context);
	}

	public static boolean checkNetwork(Context context) {
		return hasConnectedNetwork(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return hasConnectedNetworkQuiet(context);
	}

	public static boolean isNetworkConnected() {
		return hasConnectedNetworkQuiet(JYApplication.getInstance());
	}

	/** wifi, CMWAP for a mobile network through a WAP proxy, CMNET for other mobile networks. */
	public static NetType getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetType.noneNet;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetType.wifi;
		}
		String extra = info.getExtraInfo();
		return extra != null && extra.toLowerCase().contains("wap") ? NetType.CMWAP : NetType.CMNET;
	}
}
