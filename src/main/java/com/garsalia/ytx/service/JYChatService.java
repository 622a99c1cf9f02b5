/*
 * Keeps a background chat and location-tracking service alive. onCreate picks the API URL set,
 * registers a receiver for chat and connectivity actions, initialises the shared GroupManager
 * socket and schedules a PeriodicTask every 30 seconds. That task maintains the socket and decides
 * when to sample a track point, calling locateTrack and uploadData on the timer's thread.
 * locateTrack resets the latitude, longitude and address fields and then polls them, stores
 * readings through DBManager and posts them with uploadTrackData. The service also uploads chat
 * files over HTTP and shows offline and message notifications, which share one notification id.
 */
package com.garsalia.ytx.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.garsalia.frame.log.Logger;
import com.garsalia.frame.net.NetType;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.im.model.ChatMessage;
import com.garsalia.socket.GroupManager;
import com.garsalia.ytx.bean.NotificationInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.config.ResourceUtil;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.TransferUtils;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.listener.GuideActivity_v5;
import com.garsalia.ytx.listener.HomeActivity_v5;
import com.garsalia.ytx.v5.location.BaseStationLocator;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class JYChatService extends Service {
	private Timer timer;
	/**
	 * Created with the field, so onCreate schedules this one instance; a TimerTask cannot be
	 * scheduled a second time.
	 */
	TimerTask timerTask = new PeriodicTask(this);

	/**
	 * Registered in onCreate and unregistered in onDestroy; it is given the service so it can call
	 * back into it.
	 */
	private BroadcastReceiver receiver = new ChatActionReceiver(this);
	/**
	 * Null until startLocation runs, and null again after stopLocation.
	 */
	LocationClient locationClient;

	/**
	 * -1 means no fix yet; locateTrack sets both back to -1 before each wait and treats either one
	 * still at -1 as a failed fix.
	 */
	double latitude = -1;
	double longitude = -1;
	String address = null;

	/**
	 * Initialised with this service in onCreate and read by PeriodicTask on every tick for its
	 * last response time and connection state.
	 */
	GroupManager socketManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		Logger.printLine("JYChatService onCreate ---- 启动计时器");

		super.onCreate();

		if (UserPrefs.getFeEprId() == 1) {
			ApiUrls.setupPrimaryUrls();
		} else {
			ApiUrls.setupSecondaryUrls();
		}
		// The receiver only gets the actions listed here; an action left out is never delivered to
		// it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garsalia.ytx.login_result");
		filter.addAction("com.garsalia.ytx.syncmsg_result");
		filter.addAction("com.garsalia.ytx.active_result");
		filter.addAction("com.garsalia.ytx.syncnotify_result");
		filter.addAction("com.garsalia.ytx.connect_result");
		filter.addAction("com.garsalia.ytx.connect_shutdown");
		filter.addAction("com.garsalia.ytx.closeconnect_result");
		filter.addAction("com.garsalia.ytx.needlogin");
		filter.addAction("com.garsalia.ytx.needlogout");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.garsalia.ytx.relogin");
		filter.addAction("com.garsalia.ytx.send_local_file");
		registerReceiver(receiver, filter);

		// The socket manager is initialised before the timer starts because the first tick, 1
		// second later, already reads it; later ticks follow every 30 seconds.
		timer = new Timer();
		socketManager = GroupManager.getInstance();
		socketManager.init(this);
		timer.schedule(timerTask, 1000, 30000);
	}

	@Override
	public void onDestroy() {
		Logger.printLine("JYChatService onDestroy ---- 销毁服务");
		// Stops further ticks before the socket is disconnected and the receiver removed.
		if (timer != null) {
			timer.cancel();
		}
		socketManager.disconnect();
		unregisterReceiver(receiver);
		stopLocation();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.printLine("JYChatService onStart ----- ");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.printLine("JYChatService onStartCommand ---- 复活");
		return START_STICKY;
		// 当服务被异常关闭后onStartCommand(Intent intent, int flags, int
		// startId)方法中的Intent将为Null，此处通过设置返回值，将服务设为START_STICKY模式，被异常kill掉后保持在开始状态，但不保留意图，即保留Null值
	}

	/**
	 * Shared with PeriodicTask and locateTrack, which post numbered messages to it from the timer
	 * thread.
	 */
	@SuppressWarnings("deprecation")
	Handler handler = new ChatMessageHandler(this);

	/**
	 * Set before each upload request; while it is true, uploadTrackData returns without sending
	 * anything.
	 */
	volatile boolean uploading = false;

	/**
	 * Only non-empty arrays become form fields, and each one sent is also appended to the log
	 * file; if both are null or empty, the request still goes out with no parameters.
	 */
	private void uploadTrackData(JSONArray posData, JSONArray stationData) {
		if (!uploading) {
			uploading = true;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			if (posData != null && posData.length() > 0) {
				params.add(new BasicNameValuePair("trackArray", posData.toString()));
				Logger.writeToFile("==== " + new Date().toLocaleString() + ", " + posData.toString() + ".  \n\r");
			}
			if (stationData != null && stationData.length() > 0) {
				params.add(new BasicNameValuePair("bsArray", stationData.toString()));
				Logger.writeToFile("==== " + new Date().toLocaleString() + ", " + stationData.toString() + ".   \n\r");
			}
			NetUtils.postAsyncNoLoading(ApiUrls.uploadTrack, params, new UploadTrackCallBack(this, posData, stationData));
		}
	}

	/**
	 * Takes one track sample per call and blocks the calling timer thread while it waits for a
	 * fix, so later ticks are delayed until it returns.
	 */
	final void locateTrack() {
		Logger.printLine("----------- track location begin ----");
		latitude = -1;
		longitude = -1;
		address = null;

		// isOver compares now with today's date at the stored hour and minute; the seconds are
		// left at the current value. Example: with {18, 30}, a call at 18:29 gives false and one
		// at 18:31 gives true.
		int[] endClock = UserPrefs.getTrackStartClock();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, endClock[0]);
		calendar.set(Calendar.MINUTE, endClock[1]);
		long clock = calendar.getTimeInMillis();
		boolean isOver = System.currentTimeMillis() >= clock;
		Logger.writeToFile("------- " + new Date().toLocaleString() + ": get location by baidu ---------------  \n\r");
		// Polls every 2 seconds, so the wait ends at the first check after 50 seconds, about 52
		// seconds at most; an interrupt only cuts one sleep short.
		long time = System.currentTimeMillis();
		// wait up to 50s for the location listener to fill in the position
		while (latitude == -1 || longitude == -1) {
			if (System.currentTimeMillis() - time > 50000L) {
				Logger.printLine("------ not get location form baidu location in 50s -------");
				break;
			}

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}
		Logger.writeToFile("++++++++ " + new Date().toLocaleString() + ":  baidu location, latitude = " + latitude + ", longitude = " + longitude + ", address = " + address + ", isEnd= "
				+ isOver + " ++++++++  \n\r");

		// 如果中途有人手动关闭了追踪,就不记录了，但是需要上传已有数据
		if (UserPrefs.isTracking()) {
			boolean netAval = NetworkUtils.getNetType(getApplicationContext()) != NetType.noneNet;
			if ((latitude == -1 || longitude == -1)) {
				// 定位失败,用基站定位
				BaseStationLocator locator = new BaseStationLocator(getApplicationContext());
				JSONArray stationInfo = locator.getStationInfo();
				DBManager.getInstance().insertBaseStations(stationInfo);
				if (stationInfo == null) {
					Logger.writeToFile("----- " + new Date().toLocaleString() + ", no location info from baidu, no station info ----- ");
				} else {
					Logger.writeToFile("----- " + new Date().toLocaleString() + ", no location info from baidu, get base station info: " + stationInfo.toString() + " ------  \n\r");
				}
				if (netAval) {
					JSONArray posData = DBManager.getInstance().takeTrackPositions(false);
					if (posData != null) {
						uploadTrackData(posData, DBManager.getInstance().getTrackBaseStations());
					}
				}
			} else {
				double[] curPos = new double[] { latitude, longitude };
				// A fix of exactly 0,0 is neither stored nor followed by an upload.
				if (curPos[0] != 0.0 || curPos[1] != 0.0) {
					double[] lastPos = UserPrefs.getLastPosition();
					boolean prepareAdd = true;
					// Before the end time, a fix inside a 300 m circle around the last stored
					// point is dropped. Example: a fix 120 m from it gives prepareAdd false. Once
					// isOver is true, the filter is skipped, so the end point is always stored.
					if (lastPos != null && (!isOver)) {
						LatLng center = new LatLng(lastPos[0], lastPos[1]);
						LatLng p = new LatLng(curPos[0], curPos[1]);
						prepareAdd = !SpatialRelationUtil.isCircleContainsPoint(center, 300, p);
						Logger.printLine(" last position, x = " + lastPos[0] + ", y = " + lastPos[1] + ", " + " is add: " + prepareAdd);
					}
					Logger.writeToFile("-------- add to db: " + prepareAdd + "---------   \n\r");
					if (prepareAdd) {
						Logger.printLine(" add current position, x = " + curPos[0] + ", y = " + curPos[1]);
						DBManager.getInstance().insertTrackPosition(curPos[0], curPos[1], isOver);
						// Clearing the last position at the end means the next track has no
						// reference point for the 300 m filter.
						if (isOver) {
							UserPrefs.setLastPosition(null);
						} else {
							UserPrefs.setLastPosition(curPos);
							Logger.printLine("--------- change last position , x = " + curPos[0] + ", y = " + curPos[1]);
						}
					}
					if (netAval) {
						JSONArray posData = DBManager.getInstance().takeTrackPositions(isOver);
						if (posData != null) {
							uploadTrackData(posData, DBManager.getInstance().getTrackBaseStations());
						}
					}
				}
			}
		} else {
			Logger.printLine("------ track has been closed -------");
			Logger.writeToFile("------ track has been closed, upload data -------");
		}
		// Tracking is read again because it may have been switched off during the wait.
		boolean status = UserPrefs.isTracking();
		if (isOver || (!status)) {
			handler.obtainMessage(101).sendToTarget();
			UserPrefs.setLastPosition(null);
			UserPrefs.setTrackStartTime(0);
			Logger.writeToFile("------ " + new Date().toLocaleString() + "close track, isOver = " + isOver + ", trackStatus = " + status);
			// If an upload from earlier in this call is still flagged, the uploading guard skips
			// this request.
			uploadData();
			Logger.printLine(" ----- 关闭轨迹定位 ------ ");
			// Only a track that was still on is switched off and announced with ACTION_STOP_TRACK,
			// so a manual stop is not announced again.
			if (status) {
				UserPrefs.setTrackStatus(false);
				Intent intent = new Intent("ACTION_STOP_TRACK");
				LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);
			}
		}
		Logger.printLine("----------- track location over ----");
	}

	/**
	 * Does nothing without a connected network; otherwise it uploads when either the stored
	 * positions or the stored base stations are non-null.
	 */
	final void uploadData() {
		if (NetworkUtils.hasConnectedNetworkQuiet(this)) {
			JSONArray trackRecord = DBManager.getInstance().takeTrackPositions(true);
			JSONArray trackBaseStationRecord = DBManager.getInstance().getTrackBaseStations();
			if (trackRecord != null || trackBaseStationRecord != null)
				uploadTrackData(trackRecord, trackBaseStationRecord);
		}
	}

	/**
	 * Clearing the reference makes a second call, or a call before startLocation, do nothing.
	 */
	final void stopLocation() {
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
			Logger.printLine("close baidu loaction");
		}
	}

	/**
	 * Asks for high-accuracy fixes with GPS, in bd09ll coordinates, every 30 seconds (the same
	 * period as the timer); the listener is given the service so it can fill in the fields.
	 */
	void startLocation(Context context) {
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(new TrackLocationListener(this));
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(30000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	void sendLocalFile(ChatMessage message, String path) throws IOException {
		// The message's millisecond value is both the clientMsgId sent to the server and the id
		// handed to the callback, so the reply can be matched to the message.
		long msgId = message.getCurrMillis();
		RequestParams params = new RequestParams();
		params.addBodyParameter("groupType", String.valueOf(message.getConversationType()));
		params.addBodyParameter("clientMsgId", String.valueOf(message.getCurrMillis()));
		params.addBodyParameter("sendUserId", message.getSenderId());
		params.addBodyParameter("receiveId", message.getConversationId());
		params.addBodyParameter("msgType", "7");
		File file = new File(path);
		params.addBodyParameter("file12", file);
		// The size comes from available() on a fresh stream; a missing file is created empty, so
		// the upload still goes ahead with size 0.
		int fileSize = 0;
		if (file.exists()) {
			FileInputStream stream = new FileInputStream(file);
			fileSize = stream.available();
			stream.close();
		} else {
			file.createNewFile();
		}
		// request timeout depends on the file size
		int timeout = TransferUtils.getTimeoutForSize(fileSize);
		HttpUtils http = new HttpUtils(timeout);
		http.configCurrentHttpCacheExpiry(60000L);
		String url = ApiUrls.buildUrl(ApiUrls.sendFile);
		http.send(HttpRequest.HttpMethod.POST, url, params, new SendFileCallBack(this, msgId));
	}

	/**
	 * Null or empty text shows nothing. Uses id 1216 like showMessageNotification, so each
	 * notification replaces the other; tapping it opens GuideActivity_v5 in a new task and removes
	 * it.
	 */
	@SuppressWarnings("deprecation")
	void showOfflineNotification(String text) {
		if (!TextUtils.isEmpty(text)) {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = ResourceUtil.getDrawableId("ic_notification", getApplicationContext());
			Notification notification = new Notification(icon, text, System.currentTimeMillis());
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.garsalia.ytx.clearTask"));
			Intent intent = new Intent(this, GuideActivity_v5.class);
			intent.putExtra("isFromApp", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_ALL;
			notification.contentIntent = pendingIntent;
			notification.extras.putCharSequence(Notification.EXTRA_TITLE, ApiUrls.appName);
			notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
			manager.notify(1216, notification);
		}
	}

	/**
	 * Shows nothing when no stored notification exists. Type 1 adds the user and conversation
	 * extras. FLAG_NO_CLEAR keeps it from being swiped away. Request code 0 with
	 * FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with the latest ones.
	 */
	@SuppressWarnings("deprecation")
	void showMessageNotification() {
		NotificationInfo info = DBManager.getInstance().getLastNotification();
		if (info != null) {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = ResourceUtil.getDrawableId("ic_notification", getApplicationContext());
			Notification notification = new Notification(icon, info.getContent(), System.currentTimeMillis());
			Intent intent = new Intent(this, HomeActivity_v5.class);
			intent.putExtra("formNotification", true);
			if (info != null && info.getType() == 1) {
				intent.putExtra("userId", info.getUserId());
				intent.putExtra("userName", info.getUserName());
				intent.putExtra("conversationType", info.getConversationType());
			}
			intent.putExtra("bean", info);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification.flags = Notification.FLAG_NO_CLEAR;
			notification.defaults = Notification.DEFAULT_ALL;
			notification.when = System.currentTimeMillis();
			notification.contentIntent = pendingIntent;
			notification.extras.putCharSequence(Notification.EXTRA_TITLE, info.getTitle());
			notification.extras.putCharSequence(Notification.EXTRA_TEXT, info.getContent());
			manager.notify(1216, notification);
		}
	}

}
