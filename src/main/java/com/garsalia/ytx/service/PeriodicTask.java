/*
 * Runs one timer tick for JYChatService: first socket upkeep, which needs a connected network,
 * then track scheduling, which needs a logged-in user. It reads and writes the tracking state in
 * UserPrefs and calls locateTrack or uploadData on the service on the timer's thread.
 */
package com.garsalia.ytx.service;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.log.Logger;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

final class PeriodicTask extends TimerTask {
	final JYChatService service;

	PeriodicTask(JYChatService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		Logger.printLine("JYChatService   heartTask   run  " + "网络是否可用 - " + NetworkUtils.hasConnectedNetworkQuiet(service));
		if (NetworkUtils.hasConnectedNetworkQuiet(service)) {
			long currMills = service.socketManager.getLastResponseTime();
			if (currMills > 0) {
				// A silence of more than 600000 ms (10 minutes) drops the connection; a last
				// response time of 0 or less skips the check.
				if (System.currentTimeMillis() - currMills > 10 * 60 * 1000) {
					Logger.printLine("-----最后响应时间已经离当前时间超过十分钟,断开连接------currMills-" + System.currentTimeMillis() + "--lastResponse-" + currMills);
					service.socketManager.disconnect();
				}
			}

			// Read after any timeout disconnect, so a socket dropped just now is reconnected in
			// the same tick if the user is logged in.
			boolean bActive = service.socketManager.isConnected();
			Logger.printLine("JYChatService   heartTask   activateSocket " + "是否登录上 " + UserPrefs.isLogin() + " -- " + "是否链接上(!) " + !bActive);
			service.socketManager.activateSocket(bActive);
			if (UserPrefs.isLogin() && !bActive) {
				Logger.printLine("JYChatService   heartTask   connect  " + "启动自动重连 - ");
				service.socketManager.reconnect();
			}
		}

		if (UserPrefs.isLogin()) {
			if (UserPrefs.isTracking()) {
				// Only the day of the month is compared. Example: track_day 5 and today the 6th
				// stops tracking and flushes the data. The 5th of a later month would match.
				int lastDay = UserPrefs.getUserPreferences().getInt("track_day", 0);

				Calendar instance = Calendar.getInstance();
				int currentDay = instance.get(Calendar.DAY_OF_MONTH);
				if (lastDay != currentDay) {
					UserPrefs.setLastPosition(null);
					UserPrefs.setTrackStartTime(0);
					UserPrefs.setTrackStatus(false);
					service.uploadData();
					Logger.writeToFile("================ stop track location, " + "trackDay=" + lastDay + ", currentDay = " + currentDay + " ============= \n\r");
				} else {

					int index = UserPrefs.getTrackTimeIndex();
					int trackTimes[] = service.getApplication().getResources().getIntArray(R.array.track_times_int_array);
					// Minutes to milliseconds: an entry of 10 gives 600000 ms between samples.
					int gapTime = trackTimes[index] * 60 * 1000;
					service.handler.obtainMessage(100).sendToTarget();
					// 第一次追踪,要记录开始追踪的时间, 以此来判断本次追踪是否为首次追踪
					long lastTrackTime = JYApplication.getInstance().userInfo == null ? 0 : UserPrefs.getUserPreferences().getLong("track_start_time", 0);
					boolean isFirstTrack = (lastTrackTime == 0);
					if (isFirstTrack) {
						lastTrackTime = System.currentTimeMillis();
						UserPrefs.setTrackStartTime(lastTrackTime);
					}
					// A first track stores now as its start, so its first tick only samples if the
					// end time has passed. Example: gap 10 minutes and start 09:00. A tick at
					// 09:05 does nothing. A tick at 09:10:30 resets the start and samples, and the
					// next tick starts a new interval from its own time.
					if (Math.abs(System.currentTimeMillis() - lastTrackTime) < gapTime) {
						int[] endClock = UserPrefs.getTrackStartClock();
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.HOUR_OF_DAY, endClock[0]);
						calendar.set(Calendar.MINUTE, endClock[1]);
						long clock = calendar.getTimeInMillis();
						boolean isEnd = System.currentTimeMillis() >= clock;
						if (isEnd) {
							UserPrefs.setTrackStartTime(0);
							Logger.writeToFile("--------- close track, " + new Date().toLocaleString() + "\n\r");
							service.locateTrack();
							Logger.printLine(" ----- 本次轨迹的结束点定位 ------ ");
						}
					} else {
						UserPrefs.setTrackStartTime(0);
						service.locateTrack();
					}
				}
			} else {
				// While logged in with tracking off, every tick clears the state, posts message
				// 101 and tries an upload.
				UserPrefs.setLastPosition(null);
				UserPrefs.setTrackStartTime(0);
				service.handler.obtainMessage(101).sendToTarget();
				Logger.printLine("--------------- upload data when track over -----------------");
				service.uploadData();
			}
		}
	}
}
