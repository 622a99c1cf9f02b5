/*
 * Static accessors over two SharedPreferences stores: the app-wide one from
 * JYApplication.getPreferences(), and a per-user file whose name getUserPreferences builds from
 * the current userInfo. Login details, device id, one-shot flags and login state go to the
 * app-wide store. Sync time, password, call settings, customer groups and products, track settings
 * and session tokens go to the per-user file. Every write is saved synchronously with commit().
 * Per-user accessors need JYApplication.getInstance().userInfo to be set first, and several track
 * methods check it for null before use. Lists are stored as dash-joined strings in a string set,
 * then parsed and re-sorted on read.
 */
package com.garsalia.ytx.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.FileNameUtils;
import com.garsalia.ytx.bean.RecordSummary;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.bean.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户配置的抽取
 */
public final class UserPrefs {

	/**
	 * 获得用户配置的存储信息
	 * 
	 * @return
	 */
	public static SharedPreferences getUserPreferences() {
		// The file name is "JY_" plus the user's userId and id plus ".xml", so userId "u7" and id
		// 12 give "JY_u712.xml" before encoding. This gives each account its own file, and the
		// call throws NullPointerException when userInfo is null.
		String key = "JY_" + JYApplication.getInstance().userInfo.getUserId()
				+ JYApplication.getInstance().userInfo.getId() + ".xml";
		key = FileNameUtils.encode(key);
		SharedPreferences pf = JYApplication.getInstance()
				.getSharedPreferences(key, Context.MODE_PRIVATE);
		return pf;
	}

	/**
	 * 获取设备标识，取不到时改用 android_id，并缓存到配置中
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		SharedPreferences spf = JYApplication.getInstance()
				.getPreferences();
		// An empty string counts as not cached, so an empty cached value triggers a fresh lookup
		// on every call.
		String deviceId = spf.getString("DeviceId", "");
		if (TextUtils.isEmpty(deviceId)) {
			try {
				deviceId = ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId();
				// The telephony value is cached even when it comes back null or empty; the finally
				// block then overwrites that entry with the android_id value.
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("DeviceId", deviceId);
				editor.commit();
			} catch (Exception e) {
				// 取不到设备标识时由下面改用 android_id
			} finally {
				// Runs whether the telephony lookup succeeded, returned nothing or threw, so an
				// exception still falls through to android_id.
				if (TextUtils.isEmpty(deviceId)) {
					// Read through Settings.System with the key "android_id"; whatever comes back,
					// including null, is stored and returned.
					deviceId = Settings.System.getString(
							context.getContentResolver(), "android_id");
					SharedPreferences.Editor editor = spf.edit();
					editor.putString("DeviceId", deviceId);
					editor.commit();
				}
			}
		}
		return deviceId;
	}

	/**
	 * 同步本地与服务器的 最后同步时间key
	 */
	private static final String LAST_SYNC_TIME = "lastSyncTime";
	/**
	 * IS_CALLED lives in the app-wide store, while USER_PWD and CALL_PRICE key entries in the
	 * per-user file.
	 */
	private static final String IS_CALLED = "isCalled";
	private static final String USER_PWD = "userPwd";
	private static final String CALL_PRICE = "callPrice";
	/**
	 * Used as a checkAndSetFlag key, so it is stored in the app-wide store, not in the per-user
	 * file.
	 */
	public static final String IS_FIRST_GET_SYNC_TIME = "isFirstGetSyncTime";

	/**
	 * 获取本地与服务器的 最后同步时间
	 * 
	 * @return
	 */
	public static String getLastSyncTime() {
		SharedPreferences pf = getUserPreferences();
		String lastSyncTime = "";
		// checkAndSetFlag returns false only the first time it sees this key. The first call ever
		// therefore clears the stored sync time to "" and returns "", and later calls return the
		// stored value. The flag is app-wide, so a per-user file opened after that first call is
		// read as it is.
		if (!UserPrefs.checkAndSetFlag(IS_FIRST_GET_SYNC_TIME)) {
			setLastSyncTime(lastSyncTime);
		} else {
			lastSyncTime = pf.getString(LAST_SYNC_TIME, "");
		}
		return lastSyncTime;
	}

	/**
	 * 设置本地与服务器的 最后同步时间
	 */
	public static void setLastSyncTime(String syncTime) {
		SharedPreferences pf = getUserPreferences();
		SharedPreferences.Editor editor = pf.edit();
		editor.putString(LAST_SYNC_TIME, syncTime);
		editor.commit();
	}

	/**
	 * 校验并设置 key 标志位
	 * 
	 * @param key
	 * @return
	 */
	public static boolean checkAndSetFlag(String key) {
		boolean isCalled = false;
		// A null or empty key returns false and writes nothing, so such a key reports "not yet
		// called" on every call.
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences pf = JYApplication.getInstance()
					.getPreferences();
			// Returns the value from before this call: false the first time (when the flag is then
			// set), true after that. Two calls with "k" return false, then true.
			isCalled = pf.getBoolean(key, false);
			if (!isCalled) {
				SharedPreferences.Editor editor = pf.edit();
				editor.putBoolean(key, true);
				editor.commit();
			}
		}
		return isCalled;
	}

	/**
	 * 是否已经调用过，首次调用时写入标志
	 * 
	 * @return
	 */
	public static boolean isCalledBefore() {
		// Same read-then-set pattern as checkAndSetFlag, using the IS_CALLED key in the app-wide
		// store.
		SharedPreferences pf = JYApplication.getInstance()
				.getPreferences();
		boolean isCalled = pf.getBoolean(IS_CALLED, false);
		if (!isCalled) {
			SharedPreferences.Editor editor = pf.edit();
			editor.putBoolean(IS_CALLED, true);
			editor.commit();
		}
		return isCalled;
	}

	public static void setUserPwd(String userPwd) {
		SharedPreferences pf = getUserPreferences();
		SharedPreferences.Editor editor = pf.edit();
		editor.putString(USER_PWD, userPwd);
		editor.commit();
	}

	/**
	 * Read from the per-user file; returns "" when nothing was saved for this account.
	 */
	public static String getUserPwd() {
		SharedPreferences pf = getUserPreferences();
		return pf.getString(USER_PWD, "");
	}

	/**
	 * 保存当前登录用户的信息.
	 * 
	 * @param user
	 */
	public static void saveLoginInfo(UserInfo user) {
		// Login details go to the app-wide store, so getLoginInfo can read them back without
		// userInfo being set.
		SharedPreferences spf = JYApplication.getInstance()
				.getPreferences();
		SharedPreferences.Editor editor = spf.edit();
		editor.putInt("id", user.getId());
		editor.putString("loginUserId", user.getUserId());
		editor.putString("loginUserName", user.getUserName());
		editor.putString("eprTotalMoney", user.getEprTotalMoneyOrEmpty());
		editor.putString("loginSessionId", user.getSessionId());
		editor.putString("loginTerminal", user.getTerminal());
		editor.putString("loginCallNumber", user.getCallNumber());
		editor.putString("office", user.getOffice());
		editor.putString("position", user.getPosition());
		editor.putString("loginCallNumber", user.getCallNumber());
		editor.putString("loginMySuperior", user.getMySuperior());
		editor.putString("companyName", user.getCompanyName());
		editor.putInt("loginEprId", user.getEprId());
		editor.putInt("loginRoleId", user.getRoleId());
		// Balance and check money are stored as floats, and getLoginInfo reads them back with -1
		// as the default.
		editor.putFloat("loginBalance", user.getBalance());
		editor.putFloat("loginCheckMoney", user.getCheckMoney());
		editor.putInt("loginCheckType", user.getCheckType());
		editor.commit();

	}

	/**
	 * 设置当前用户的上级.
	 * 
	 * @param mySuperior
	 */
	public static void setMySuperior(String mySuperior) {
		// Overwrites only the loginMySuperior entry written by saveLoginInfo, so the next
		// getLoginInfo returns the new value.
		SharedPreferences spf = JYApplication.getInstance()
				.getPreferences();
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("loginMySuperior", mySuperior);
		editor.commit();
	}

	// 处理字符串
	public static void putUserString(String key, String str) {
		// Generic per-user string access; getUserString returns "" for an absent key.
		getUserPreferences().edit().putString(key, str).commit();
	}

	public static String getUserString(String key) {
		return getUserPreferences().getString(key, "");
	}

	// 处理boolean
	public static void putUserBoolean(String key, boolean str) {
		// Generic per-user boolean access; getUserBoolean returns false for an absent key.
		getUserPreferences().edit().putBoolean(key, str).commit();
	}

	public static boolean getUserBoolean(String key) {
		return getUserPreferences().getBoolean(key, false);
	}

	/**
	 * 设置指定类型的消息是否已同步
	 * 
	 * @param type
	 * @param synced
	 */
	public static void setSyncedMsg(int type, boolean synced) {
		SharedPreferences pf = getUserPreferences();
		SharedPreferences.Editor editor = pf.edit();
		// One boolean per message type, keyed by appending the type, so type 3 writes
		// "isSyncedMsg3".
		editor.putBoolean("isSyncedMsg" + type, synced);
		editor.commit();
	}

	public static void setFeEprId(int eprID) {
		// Stored app-wide, not per user; getFeEprId returns -1 when it was never set.
		SharedPreferences spf = JYApplication.getInstance()
				.getPreferences();
		SharedPreferences.Editor editor = spf.edit();
		editor.putInt("feEprID", eprID);
		editor.commit();
	}

	public static int getFeEprId() {
		SharedPreferences spf = JYApplication.getInstance()
				.getPreferences();
		return spf.getInt("feEprID", -1);
	}

	public static void setCallPrice(String price) {

		SharedPreferences pf = getUserPreferences();
		SharedPreferences.Editor editor = pf.edit();
		editor.putString(CALL_PRICE, price);
		editor.commit();
	}

	/**
	 * 获取当前的通话价格，从配置获取
	 * 
	 * @return
	 */
	public static String getCallPrice() {
		
		SharedPreferences pf = getUserPreferences();
		// When no price was saved for this user, the string "0.15" is returned.
		return pf.getString(CALL_PRICE, "0.15");
	}

	/**
	 * 保存登录的mobile.
	 * 
	 * @param mobile
	 */
	public static void setMobile(String mobile) {
		// Stored app-wide; getMobile returns "" when unset.
		SharedPreferences spf = JYApplication.getInstance()
				.getPreferences();
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("mobile", mobile);
		editor.commit();
	}

	/**
	 * 设置当前用户Id.
	 * 
	 * @param userId
	 */
	public static void setUserId(String userId) {
		// App-wide "userId" entry, separate from the "loginUserId" entry that saveLoginInfo
		// writes.
		SharedPreferences spf = JYApplication.getInstance()
				.getPreferences();
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("userId", userId);
		editor.commit();
	}

	/**
	 * 获取当前用户Id.
	 */
	public static String getUserId() {
		return JYApplication.getInstance().getPreferences()
				.getString("userId", "");
	}

	/**
	 * 获取registerId.
	 */
	public static String getRegisterId() {
		// Returns "" when the entry is absent.
		return JYApplication.getInstance().getPreferences()
				.getString("registerId", "");
	}

	/**
	 * 获得是否已登录.
	 */
	public static boolean isLogin() {
		// Defaults to false, so a fresh install reads as logged out until setLogin(true) is
		// committed.
		return JYApplication.getInstance().getPreferences()
				.getBoolean("isLogin", false);
	}

	/**
	 * 设置是否已经登录
	 * 
	 * @param isLogin true:已经登录
	 */
	public static void setLogin(boolean isLogin) {
		SharedPreferences spf = JYApplication.getInstance()
				.getPreferences();
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean("isLogin", isLogin);
		editor.commit();
	}

	/**
	 * 获得Mobile.
	 * 
	 * @return
	 */
	public static String getMobile() {
		return JYApplication.getInstance().getPreferences()
				.getString("mobile", "");
	}

	/**
	 * 获得当前登录用户的信息.
	 * 
	 * @return
	 */
	public static UserInfo getLoginInfo() {
		UserInfo user = new UserInfo();
		SharedPreferences spf = JYApplication.getInstance()
				.getPreferences();
		// -2 marks id as never saved, distinct from the -1 default used for the other ints.
		int id = spf.getInt("id", -2);
		String userId = spf.getString("loginUserId", "");
		int eprId = spf.getInt("loginEprId", -1);
		String userName = spf.getString("loginUserName", "");
		String sessionId = spf.getString("loginSessionId", "");
		String terminal = spf.getString("loginTerminal", "");
		String callNumber = spf.getString("loginCallNumber", "");
		String mySuperior = spf.getString("loginMySuperior", "");
		String eprTotalMoney = spf.getString("eprTotalMoney", "");
		String office = spf.getString("office", "");
		String position = spf.getString("position", "");
		String companyName = spf.getString("companyName", "");
		int roleId = spf.getInt("loginRoleId", -1);
		float balance = spf.getFloat("loginBalance", -1F);
		int checkType = spf.getInt("loginCheckType", -1);
		float checkMoney = spf.getFloat("loginCheckMoney", -1F);
		// A user is rebuilt only when userId and sessionId are non-empty, roleId is not -1 and id
		// is not -2; otherwise null is returned. eprId, balance and the other strings are not
		// checked, so they may carry their defaults, such as eprId -1.
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sessionId)
				&& roleId != -1 && id != -2) {
			user.setUserId(userId);
			user.setEprId(eprId);
			user.setUserName(userName);
			user.setSessionId(sessionId);
			user.setRoleId(roleId);
			user.setBalance(balance);
			user.setEprTotalMoney(eprTotalMoney);
			user.setCheckMoney(checkMoney);
			user.setOffice(office);
			user.setPosition(position);
			user.setCheckType(checkType);
			user.setCompanyName(companyName);
			user.setTerminal(terminal);
			user.setCallNumber(callNumber);
			user.setMySuperior(mySuperior);
			user.setId(id);
		} else {
			user = null;
		}

		return user;
	}

	public static void setCodeType(int codeType) {
		SharedPreferences spf = JYApplication.getInstance()
				.getPreferences();
		SharedPreferences.Editor editor = spf.edit();
		editor.putInt("codeType", codeType);
		editor.commit();
	}

	/**
	 * 保存所有的客户优先级
	 * 
	 * @param customerGroups
	 */
	public static void saveCustomerGroups(List<ScoreEntry> customerGroups) {
		// Each entry becomes "score-version-label", so score 3, version 1 and label "VIP" give
		// "3-1-VIP". The HashSet drops identical strings and keeps no order, which is why
		// getCustomerGroups sorts on read.
		SharedPreferences pf = getUserPreferences();
		SharedPreferences.Editor editor = pf.edit();
		Set<String> sets = new HashSet<String>();
		for (ScoreEntry m : customerGroups) {
			sets.add(new StringBuilder().append(m.getScore()).append("-")
					.append(m.getVersion()).append("-").append(m.getLabel())
					.toString());
		}
		editor.putStringSet(CUSTOMER_GROUP_KEY, sets);
		editor.commit();
	}

	// 保存客户优先级的key
	private static final String CUSTOMER_GROUP_KEY = "CUSTOMER_GROUP_KEY";

	public static ArrayList<ScoreEntry> getCustomerGroups() {
		// Returns null, not an empty list, when nothing is stored.
		ArrayList<ScoreEntry> result = null;
		SharedPreferences pf = getUserPreferences();
		Set<String> defaultValue = null;
		Set<String> values = pf.getStringSet(CUSTOMER_GROUP_KEY, defaultValue);
		if (values != null && !values.isEmpty()) {
			result = new ArrayList<ScoreEntry>();
			for (String str : values) {
				try {
					String[] arrays = str.split("-");
					// Score, version and at least one label part are needed. Entries with fewer
					// parts are skipped; for example, "3-1-" with an empty label splits into only
					// two.
					if (arrays != null && arrays.length > 2) {
						ScoreEntry m = new ScoreEntry();
						m.setScore(Integer.parseInt(arrays[0]));
						m.setVersion(Integer.parseInt(arrays[1]));
						// A label containing dashes splits into extra parts, so the label is
						// everything after the first two fields and their two dashes. For
						// "3-1-A-B", ("3"+"1").length()+2 = 4, which gives "A-B".
						if (arrays.length > 3) {
							m.setLabel(str.substring((arrays[0] + arrays[1])
									.length() + 2));
						} else {
							m.setLabel(arrays[2]);
						}
						result.add(m);
					}
				} catch (Exception e) {
					// A field that is not a number skips only that entry; the remaining entries
					// are still parsed.
					e.printStackTrace();
				}
			}
			// 对结果进行排序------从小到大排序
			Collections.sort(result, new CustomerGroupComparator());
		}
		// The list comes back ascending by score; since the sort is stable, equal scores keep the
		// set's iteration order.
		return result;
	}

	public static boolean isCallRecordEnabled() {
		// Per-user flag, false when never set.
		return getUserPreferences().getBoolean("call_record_enable", false);
	}

	// 保存客户关注的产品key
	private static final String CUSTOMER_PRODUCT_KEY = "CUSTOMER_PRODUCT_KEY";

	/**
	 * 保存所有的客户关注产品
	 * 
	 * @param customerProducts
	 */
	public static void saveCustomerProducts(List<RecordSummary> customerProducts) {
		SharedPreferences pf = getUserPreferences();
		SharedPreferences.Editor editor = pf.edit();
		Set<String> sets = new HashSet<String>();
		for (RecordSummary m : customerProducts) {
			// Each product becomes "count-date", so count 5 and date "x" give "5-x"; identical
			// strings collapse into one in the set.
			sets.add(new StringBuilder().append(m.getCount()).append("-")
					.append(m.getDate()).toString());
		}
		editor.putStringSet(CUSTOMER_PRODUCT_KEY, sets);
		editor.commit();
	}

	/**
	 * 从配置文件里获得客户关注产品的信息
	 * 
	 * @return
	 */
	public static ArrayList<RecordSummary> getCustomerProducts() {
		ArrayList<RecordSummary> result = null;
		SharedPreferences pf = getUserPreferences();
		Set<String> defaultValue = null;
		Set<String> values = pf.getStringSet(CUSTOMER_PRODUCT_KEY, defaultValue);
		// Returns null, not an empty list, when nothing is stored.
		if (values == null || values.isEmpty()) {
			return result;
		}
		result = new ArrayList<RecordSummary>();
		for (String str : values) {
			// Entries without a dash are skipped. The count is the text before the first dash and
			// the date is everything after it, so "5-a-b" gives count 5 and date "a-b". A
			// non-numeric count throws NumberFormatException, which is not caught here.
			if (str.contains("-")) {
				int index = str.indexOf("-");
				RecordSummary m = new RecordSummary();
				m.setCount(Integer.parseInt(str.substring(0, index)));
				m.setDate(str.substring(index + 1));
				result.add(m);
			}
		}
		// 对结果进行排序------从大到小排序
		Collections.sort(result, new ProductComparator());
		// ProductComparator puts the highest count first.
		return result;
	}

	public static long getCaptchaSuccessTime() {
		// Stored app-wide; returns 0 when no captcha success time has been saved.
		return JYApplication.getInstance().getPreferences()
				.getLong("captchasuccessTime", 0l);
	}

	/**
	 * 设置获取验证码成功的时间
	 * 
	 * @param time
	 */
	public static void setCaptchaSuccessTime(long time) {
		SharedPreferences spf = JYApplication.getInstance()
				.getPreferences();
		SharedPreferences.Editor editor = spf.edit();
		editor.putLong("captchasuccessTime", time);
		editor.commit();
	}

	private static final String YTX_LOGIN_TYPE = "ytxLoginType";

	public static void setYtxLoginType(int type) {
		UserPrefs.getUserPreferences().edit().putInt(YTX_LOGIN_TYPE, type)
				.commit();
	}

	/**
	 * 获得呼叫方式.
	 * 
	 * @return
	 */
	public static int getCallWay() {
		// Returns 2 when the per-user file has no "call_way" entry.
		return UserPrefs.getUserPreferences().getInt("call_way", 2);
	}

	private static final String SOCKET_SESSION = "socketSession";

	public static String getSocketSession() {
		// Per-user; returns "" when no session was stored.
		SharedPreferences pf = getUserPreferences();
		return pf.getString(SOCKET_SESSION, "");
	}

	/** 聊天连接登录后的令牌, which the chat server's pictures are fetched with. */
	public static void setSocketSession(String token) {
		getUserPreferences().edit().putString(SOCKET_SESSION, token).commit();
	}

	/**
	 * Authority 标志的KEY
	 */
	public static final String AUTHORITY = "Authority";

	public static boolean getAuthority() {
		// Per-user flag, false until setAuthority(true) is committed.
		SharedPreferences pf = getUserPreferences();
		return pf.getBoolean(AUTHORITY, false);
	}

	/**
	 * 设置 Authority 标志
	 */
	public static void setAuthority(boolean flag) {
		SharedPreferences pf = getUserPreferences();
		SharedPreferences.Editor editor = pf.edit();
		editor.putBoolean(AUTHORITY, flag);
		editor.commit();
	}

	/**
	 * 轨迹相关操作
	 */
	private static final String TRACK_H = "track_h";
	/**
	 * All track keys live in the per-user file, so they follow the logged-in account.
	 */
	private static final String TRACK_M = "track_m";
	private static final String TRACK_TIME_INDEX = "track_time_index";
	private static final String TRACK_STATUS = "track_status";
	private static final String TRACK_DAY = "track_day";
	private static final String TRACK_LAST_LOCATION = "track_last_pos";
	private static final String TRACK_LAST_UPLOAD_TIME = "track_last_upload_time";
	private static final String TRACK_START_TIME = "track_start_time";

	public static void setTrackStartTime(long time) {
		// getUserPreferences builds its file name from userInfo and would throw
		// NullPointerException without it, so this returns without saving when no user is set. The
		// other track methods that check userInfo behave the same way.
		if (JYApplication.getInstance().userInfo == null) {
			return;
		}
		SharedPreferences pf = getUserPreferences();
		SharedPreferences.Editor editor = pf.edit();
		editor.putLong(TRACK_START_TIME, time);
		editor.commit();
	}

	public static void setTrackDay(int day) {

		SharedPreferences pf = getUserPreferences();
		SharedPreferences.Editor editor = pf.edit();
		editor.putInt(TRACK_DAY, day);
		editor.commit();
	}

	public static void setTrackLastUploadTime(long time) {
		if (JYApplication.getInstance().userInfo == null) {
			return;
		}
		SharedPreferences pf = getUserPreferences();
		SharedPreferences.Editor editor = pf.edit();
		editor.putLong(TRACK_LAST_UPLOAD_TIME, time);
		editor.commit();
	}

	public static void setTrackStatus(boolean isOpen) {
		if (JYApplication.getInstance().userInfo == null) {
			return;
		}
		SharedPreferences pf = getUserPreferences();
		SharedPreferences.Editor editor = pf.edit();
		editor.putBoolean(TRACK_STATUS, isOpen);
		editor.commit();
	}

	/**
	 * 获取轨迹的开始时间.
	 * 
	 * @return
	 */
	public static int[] getTrackStartClock() {
		SharedPreferences pf = getUserPreferences();
		// Returns a two-element array: the TRACK_H value, then the TRACK_M value, or 18 and 0 when
		// unset.
		return new int[] { pf.getInt(TRACK_H, 18), pf.getInt(TRACK_M, 0) };
	}

	/**
	 * 获得轨迹时间间隔的index
	 * 
	 * @return
	 */
	public static int getTrackTimeIndex() {
		// Defaults to index 1 when unset.
		return getUserPreferences().getInt(TRACK_TIME_INDEX, 1);
	}

	/**
	 * 获得开关状态
	 * 
	 * @return true 已经打开 false 未打开
	 */
	public static boolean isTracking() {
		// With no user this reports not tracking, and the check runs before getUserPreferences is
		// touched.
		if (JYApplication.getInstance().userInfo == null) {
			return false;
		}
		return getUserPreferences().getBoolean(TRACK_STATUS, false);
	}

	/**
	 * 保存上一次轨迹的坐标值，传 null 时清空
	 * 
	 * @param position
	 */
	public static void setLastPosition(double[] position) {
		if (JYApplication.getInstance().userInfo == null) {
			return;
		}
		SharedPreferences pf = getUserPreferences();
		SharedPreferences.Editor editor = pf.edit();
		// null stores "", which getLastPosition reads as no position.
		if (position == null) {
			editor.putString(TRACK_LAST_LOCATION, "");
		} else {
			// Stored as "first,second" using Java's default double text, so {30.5, 120.25} gives
			// "30.5,120.25"; only the first two elements are used.
			editor.putString(TRACK_LAST_LOCATION, position[0] + ","
					+ position[1]);
		}
		editor.commit();
	}

	/**
	 * 获取上一次轨迹的坐标值
	 * 
	 * @return 上一次用户的轨迹地点
	 */
	public static double[] getLastPosition() {
		if (JYApplication.getInstance().userInfo != null) {
			String locString = getUserPreferences().getString(
					TRACK_LAST_LOCATION, null);
			double[] location = null;
			if (!TextUtils.isEmpty(locString)) {
				if (locString.contains(",")) {
					try {
						// If either part is not a number, the stack trace is printed and null is
						// returned.
						String[] locs = locString.split(",");
						location = new double[] { Double.parseDouble(locs[0]),
								Double.parseDouble(locs[1]) };
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			return location;
		}
		// Without a user the per-user file cannot be named, so null is returned.
		return null;
	}

	private static final String CONVERSINE_TYPE = "conversineType";

	/**
	 * 按会话类型读取保存的时间值。
	 * 
	 * @param type
	 * @return
	 */
	public static long getConversineType(int type) {
		// The key is the prefix plus the type, so type 2 reads "conversineType2"; returns 0 when
		// unset.
		return UserPrefs.getUserPreferences().getLong(
				CONVERSINE_TYPE + type, 0);
	}

}
