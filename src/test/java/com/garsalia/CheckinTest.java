package com.garsalia;

import android.app.AlertDialog;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import com.garsalia.frame.JYApplication;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.listener.ApproveDetailActivity;
import com.garsalia.ytx.listener.MapDetailActivity;
import com.garsalia.ytx.listener.SignInActivity;
import com.garsalia.ytx.listener.TrackActivity;
import java.io.FileOutputStream;
import java.io.OutputStream;
import stubserver.ChatApi;
import stubserver.ContactsApi;
import static org.junit.Assert.assertFalse;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.map.Marker;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.listener.AddCheckInActivity;
import com.garsalia.ytx.listener.MapTrackActivity;
import com.garsalia.ytx.listener.TrackSettingActivity;
import com.garsalia.ytx.prefs.UserPrefs;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.garsalia.testing.AppTestSupport.logIn;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The check-in jobs: attendance check-ins, the day's track on the map and in a list, the track settings. */
@RunWith(RobolectricTestRunner.class)
public class CheckinTest {
	@Before
	public void setUp() {
		AppTestSupport.server();
		// the device: where it stands, as the location stand-in reads it, and its id
		System.setProperty("app.location", "22.5431,114.0579");
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "3f2a9c1d");
	}

	@After
	public void tearDown() {
		System.clearProperty("app.location");
	}

	/** Sends a request of the app's with the user's session and returns the server's answer. */
	static JSONObject call(UserInfo user, String url, String... pairs) throws Exception {
		NetRequest request = new NetRequest(url, "POST");
		request.params.put("sessionId", user.getSessionId());
		for (int i = 0; i < pairs.length; i += 2) {
			request.params.put(pairs[i], pairs[i + 1]);
		}
		return new JSONObject(NetUtils.send(request).body);
	}

	/** The check-in screen, opened as the work tab's chooser opens it, with its first page loaded. */
	static AddCheckInActivity openCheckIn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		final AddCheckInActivity screen = Robolectric
				.buildActivity(AddCheckInActivity.class, new Intent(app, AddCheckInActivity.class)).setup().get();
		waitUntil(() -> rows(screen).getCount() > 0);
		return screen;
	}

	static Adapter rows(AddCheckInActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.lv_record);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void checkInWithoutWifiContinuesAndIsListed() throws Exception {
		UserInfo user = logIn("13900000001");
		AddCheckInActivity screen = openCheckIn();
		// an empty history shows the placeholder alone
		assertEquals(1, rows(screen).getCount());
		assertTrue(rows(screen).getView(0, null, null) instanceof android.widget.ImageView);

		((WifiManager) screen.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		assertTrue(screen.findViewById(R.id.ib_check).performClick());
		AlertDialog wifi = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(wifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick());

		final JSONArray[] kept = new JSONArray[1];
		waitUntil(() -> (kept[0] = call(user, ApiUrls.CHECK_IN_LIST).getJSONArray("dataList")).length() == 1);
		waitUntil(() -> rows(screen).getCount() == 1 && !(rows(screen).getView(0, null, null) instanceof android.widget.ImageView));
		assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
		String time = kept[0].getJSONObject(0).getString("addDate");
		View row = rows(screen).getView(0, null, (ViewGroup) screen.findViewById(R.id.lv_record));
		assertEquals(time.substring(0, 4) + "年" + time.substring(5, 7) + "月" + time.substring(8, 10) + "日",
				text(row, R.id.tv_date));
		assertEquals(time.substring(11, 16) + "打卡成功", text(row, R.id.tv_tip));

		// a second check-in within the minute is held back
		assertTrue(screen.findViewById(R.id.ib_check).performClick());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().matches("请您在\\d+秒后再打卡！"));
		assertEquals(1, call(user, ApiUrls.CHECK_IN_LIST).getJSONArray("dataList").length());
	}

	@Test
	public void checkInWithoutPositionIsNotSent() throws Exception {
		UserInfo user = logIn("13900000002");
		System.setProperty("app.location", "");
		AddCheckInActivity screen = openCheckIn();
		assertTrue(screen.findViewById(R.id.ib_check).performClick());
		waitUntil(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, call(user, ApiUrls.CHECK_IN_LIST).getJSONArray("dataList").length());
	}

	@Test
	public void filterShowsTheChosenMonthOnly() throws Exception {
		logIn("13900000003");
		AddCheckInActivity screen = openCheckIn();
		assertTrue(screen.findViewById(R.id.ib_check).performClick());
		waitUntil(() -> !(rows(screen).getView(0, null, null) instanceof android.widget.ImageView));

		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		screen.findViewById(R.id.btn_commit).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		((DatePicker) filter.findViewById(R.id.dp_date)).updateDate(lastMonth.get(Calendar.YEAR),
				lastMonth.get(Calendar.MONTH), 1);
		assertTrue(filter.findViewById(R.id.positiveButton).performClick());
		waitUntil(() -> rows(screen).getView(0, null, null) instanceof android.widget.ImageView);
	}

	/** Marker views of a map, as the map stand-in shows them. */
	static java.util.List<View> markers(View mapView) {
		java.util.List<View> found = new java.util.ArrayList<View>();
		ViewGroup content = (ViewGroup) ((ViewGroup) mapView).getChildAt(0);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getTag() instanceof Marker) {
				found.add(content.getChildAt(i));
			}
		}
		return found;
	}

	@Test
	public void daysTrackIsDrawnFromTheKeptPositions() throws Exception {
		UserInfo user = logIn("13900000004");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		double[][] at = { { 22.5400, 114.0500 }, { 22.5450, 114.0550 }, { 22.5500, 114.0600 }, { 22.5550, 114.0650 } };
		JSONArray positions = new JSONArray();
		for (int i = 0; i < at.length; i++) {
			positions.put(new JSONObject().put("x_index", at[i][0]).put("y_index", at[i][1])
					.put("addTime", String.format("%s %02d:00:00", today, 8 + i)).put("address", "路口" + i).put("isGps", 0)
					.put("type", i == 0 ? 1 : i == at.length - 1 ? 2 : 0));
		}
		// as the chat service uploads the positions it took
		assertEquals(1, call(user, ApiUrls.UPLOAD_TRACK, "trackArray", positions.toString()).getInt("result"));

		Context app = RuntimeEnvironment.getApplication();
		final MapTrackActivity screen = Robolectric
				.buildActivity(MapTrackActivity.class, new Intent(app, MapTrackActivity.class)).setup().get();
		final View map = screen.findViewById(R.id.mapView);
		waitUntil(() -> markers(map).size() == 5);
		// the start and the end, with an arrow on each of the three stretches between
		View start = markers(map).get(0);
		assertEquals(at[0][0], ((Marker) start.getTag()).getPosition().latitude, 0);
		assertEquals(at[0][1], ((Marker) start.getTag()).getPosition().longitude, 0);
		assertEquals(at[3][0], ((Marker) markers(map).get(3).getTag()).getPosition().latitude, 0);
		assertTrue(start.performClick());
		ViewGroup content = (ViewGroup) ((ViewGroup) map).getChildAt(0);
		assertEquals("时间: 08:00:00\n地点: 路口0",
				((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());

		assertTrue(screen.findViewById(R.id.btn_locationList).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(R.id.linear_mapView).findViewById(R.id.lv_record);
		assertEquals(4, list.getAdapter().getCount());
		View last = list.getAdapter().getView(3, null, list);
		assertEquals("11:00:00", text(last, R.id.tv_dateTime));
		assertEquals("路口3", text(last, R.id.tv_address));
		int metres = call(user, ApiUrls.MAP_TRACK, "goalDate", today.replace("-0", "-"), "goalUserId", user.getUserId())
				.getInt("distance");
		assertTrue(metres > 0);
		assertEquals("总行程约" + metres / 1000.0 + "公里", text(screen.findViewById(R.id.linear_mapView), R.id.tv_totalMapkm));
		// the filter offers the user's subordinates: there are none
		assertTrue(screen.findViewById(R.id.btn_commit).performClick());
		assertEquals("暂无下属列表", ShadowToast.getTextOfLatestToast());
	}

	/** Uploads two positions of the user's on the given day, then opens the track screen. */
	static MapTrackActivity trackScreen(UserInfo user, String date) throws Exception {
		JSONArray positions = new JSONArray();
		for (int i = 0; i < 2; i++) {
			positions.put(new JSONObject().put("x_index", 22.54 + i / 100.0).put("y_index", 114.05)
					.put("addTime", date + " 0" + (8 + i) + ":00:00").put("address", "路口" + i).put("isGps", 0).put("type", i + 1));
		}
		assertEquals(1, call(user, ApiUrls.UPLOAD_TRACK, "trackArray", positions.toString()).getInt("result"));
		Context app = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(MapTrackActivity.class, new Intent(app, MapTrackActivity.class)).setup().get();
	}

	@Test
	public void theMapTabAfterTheListShowsTheMapAlone() throws Exception {
		final MapTrackActivity screen = trackScreen(logIn("13500291002"), new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		final View map = screen.findViewById(R.id.mapView);
		waitUntil(() -> !markers(map).isEmpty());
		View panel = screen.findViewById(R.id.linear_mapView);
		assertTrue(screen.findViewById(R.id.btn_locationList).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ListView) panel.findViewById(R.id.lv_record)).getAdapter().getCount());

		assertTrue(screen.findViewById(R.id.btn_map).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, map.getVisibility());
		assertNull(panel.findViewById(R.id.lv_record));
	}

	/** The day of the shown month that the calendar marks as having a track. */
	static TextView markedDay(View view, int day) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = markedDay(((ViewGroup) view).getChildAt(i), day);
				if (found != null) {
					return found;
				}
			}
		} else if (view instanceof TextView && ((TextView) view).getText().toString().equals(String.valueOf(day))
				&& view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground())
						.getColor() == view.getResources().getColor(R.color.calendar_mark)) {
			return (TextView) view;
		}
		return null;
	}

	@Test
	public void aDayPickedInTheCalendarShowsItsTrack() throws Exception {
		UserInfo user = logIn("13900000010");
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		final MapTrackActivity screen = trackScreen(user, date);
		final View panel = screen.findViewById(R.id.linear_mapView);
		waitUntil(() -> panel.getVisibility() == View.VISIBLE);
		// today's track (none) folds away and the month shows, the day with a track marked
		assertTrue(screen.findViewById(R.id.re_clickLative).performClick());
		assertTrue(markedDay(screen.findViewById(R.id.vp_calendar), day.get(Calendar.DAY_OF_MONTH)).performClick());
		waitUntil(() -> panel.findViewById(R.id.lv_record) != null
				&& ((ListView) panel.findViewById(R.id.lv_record)).getAdapter().getCount() == 2);
		ListView list = (ListView) panel.findViewById(R.id.lv_record);
		assertEquals("路口1", text(list.getAdapter().getView(1, null, list), R.id.tv_address));
	}

	/** Clicks the link of a text that shows the given label. */
	static void clickLink(TextView text, String label) {
		Spanned shown = (Spanned) text.getText();
		int at = shown.toString().indexOf(label);
		shown.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
	}

	@Test
	public void trackSettingsAreSavedAndReadBack() throws Exception {
		UserInfo user = logIn("13900000005");
		Context app = RuntimeEnvironment.getApplication();
		// the link in the track screen's tip
		ActivityController<TrackActivity> track = Robolectric
				.buildActivity(TrackActivity.class, new Intent(app, TrackActivity.class)).setup();
		TextView tip = (TextView) track.get().findViewById(R.id.tv_tip);
		clickLink(tip, "修改设置");
		final TrackSettingActivity screen = AppTestSupport.nextActivity(TrackSettingActivity.class);
		waitUntil(() -> "18:00".equals(text(screen.getWindow().getDecorView(), R.id.tv_close_time)));

		assertTrue(screen.findViewById(R.id.tv_times).performClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		waitUntil(() -> UserPrefs.getTrackTimeIndex() == 3);

		assertTrue(screen.findViewById(R.id.tv_close_time).performClick());
		Dialog picker = ShadowDialog.getLatestDialog();
		TimePicker time = (TimePicker) picker.findViewById(R.id.timePicker);
		time.setHour(20);
		time.setMinute(30);
		assertTrue(picker.findViewById(R.id.positiveButton).performClick());
		waitUntil(() -> UserPrefs.getTrackStartClock()[0] == 20);

		assertTrue(screen.findViewById(R.id.ib_switch).performClick());
		waitUntil(() -> UserPrefs.getUserPreferences().getBoolean("track_open", false));
		JSONObject kept = call(user, ApiUrls.TRACK_SETTING).getJSONObject("data");
		assertEquals("20:30 30 1", kept.getInt("hour") + ":" + kept.getInt("minute") + " " + kept.getInt("refresh") + " "
				+ kept.getInt("isWarn"));
		assertArrayEquals(new int[] { 20, 30 }, UserPrefs.getTrackStartClock());
		// back on the track screen, its tip follows them
		track.pause().resume();
		assertTrue(tip.getText().toString().startsWith("轨迹记录未开启，每30分钟记录一次位置，20:30自动停止"));

		// read back from the server on the next visit, whatever the device kept
		UserPrefs.getUserPreferences().edit().clear().commit();
		clickLink(tip, "修改设置");
		final TrackSettingActivity again = AppTestSupport.nextActivity(TrackSettingActivity.class);
		waitUntil(() -> "20:30".equals(text(again.getWindow().getDecorView(), R.id.tv_close_time)));
		assertEquals("30分钟", text(again.getWindow().getDecorView(), R.id.tv_times));
		assertEquals(R.drawable.btn_set_open,
				shadowOf(((ImageButton) again.findViewById(R.id.ib_switch)).getDrawable()).getCreatedFromResId());
	}

	/** A colleague in the user's enterprise, synced into the address book as the home screen does. */
	static String colleague(UserInfo user, String name, String mobile) throws Exception {
		final String id = ContactsApi.get().addMember(user.getUserId(), name, mobile);
		AppTestSupport.home(false);
		// the first sync of a run also builds the pinyin transliterator, which takes seconds
		waitUntil(() -> DBManager.getInstance().getContactsExcludingSelf(id).size() == 1, 60000);
		return id;
	}

	@Test
	public void signInWithRemarkAndPhotoIsKeptAndShownOnTheTrackAndInDetail() throws Exception {
		UserInfo user = logIn("13900000006");
		String peer = colleague(user, "李四", "13900000106");
		JYApplication.selectedItems.clear();
		// the location item of a conversation's menu, with the other side as receiver
		Context app = RuntimeEnvironment.getApplication();
		MapDetailActivity map = Robolectric.buildActivity(MapDetailActivity.class,
				new Intent(app, MapDetailActivity.class).putExtra("userId", peer)).setup().get();
		final ViewGroup content = (ViewGroup) ((ViewGroup) map.findViewById(R.id.mapView)).getChildAt(0);
		// the device's position, its address looked up by the map chosen (AMap, in its coordinates)
		waitUntil(() -> content.getChildCount() == 1
				&& ((TextView) content.getChildAt(0).findViewById(R.id.tv_position)).getText().toString().contains("经度"));
		String address = ((TextView) content.getChildAt(0).findViewById(R.id.tv_position)).getText().toString()
				.replace("当前位置\n" + map.getString(R.string.String_map_gaode) + "：", "");
		assertTrue(map.findViewById(R.id.bt_sign).performClick());

		SignInActivity form = AppTestSupport.nextActivity(SignInActivity.class);
		assertEquals(address, text(form.getWindow().getDecorView(), R.id.tv_address));
		((EditText) form.findViewById(R.id.ed_context)).setText("拜访客户");
		assertTrue(form.findViewById(R.id.ibtn_takePhoto).performClick());
		// the camera writes its picture where the app asked
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (OutputStream out = new FileOutputStream(output.getPath())) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		waitUntil(() -> JYApplication.selectedItems.size() == 1);
		assertTrue(form.findViewById(R.id.btn_commit).performClick());
		waitUntil(() -> form.isFinishing());

		JSONObject work = call(user, ApiUrls.GET_WORK_LIST, "totalType", "2", "type", "5").getJSONArray("dataList")
				.getJSONObject(0);
		JSONObject content5 = new JSONObject(work.getString("content"));
		assertEquals("拜访客户", content5.getString("explain"));
		assertEquals(address, content5.getString("content"));
		assertEquals(peer, work.getString("recvUserId"));
		assertEquals(1, work.getString("imageUrl").split(",").length);

		// the day's track lists it as a sign-in
		final MapTrackActivity track = Robolectric
				.buildActivity(MapTrackActivity.class, new Intent(app, MapTrackActivity.class)).setup().get();
		waitUntil(() -> track.findViewById(R.id.mapView).getVisibility() == View.VISIBLE);
		assertTrue(track.findViewById(R.id.btn_locationList).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) track.findViewById(R.id.linear_mapView).findViewById(R.id.lv_record);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(address, text(list.getAdapter().getView(0, null, list), R.id.tv_address));

		// and its detail shows the place, the remark and the picture
		ApproveDetailActivity detail = Robolectric.buildActivity(ApproveDetailActivity.class,
				new Intent(app, ApproveDetailActivity.class).putExtra("wid", work.getInt("id"))).setup().get();
		waitUntil(() -> detail.findViewById(R.id.linear_showImage) != null
				&& detail.findViewById(R.id.linear_showImage).getVisibility() == View.VISIBLE);
		View page = detail.getWindow().getDecorView();
		assertEquals(address, text(page, R.id.tv_address));
		assertEquals("拜访客户", text(page, R.id.tv_content));
	}

	@Test
	public void trackingIsSwitchedOnAndOffWhereTheDeviceIs() throws Exception {
		UserInfo user = logIn("13900000007");
		UserPrefs.getUserPreferences().edit().putInt("track_h", 23).putInt("track_m", 59).commit();
		Context app = RuntimeEnvironment.getApplication();
		final TrackActivity screen = Robolectric.buildActivity(TrackActivity.class, new Intent(app, TrackActivity.class))
				.setup().get();
		assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_tip).startsWith("轨迹记录未开启"));
		assertTrue(screen.findViewById(R.id.btn_start).performClick());
		waitUntil(() -> UserPrefs.isTracking());
		JSONObject start = new JSONObject(ChatApi.get().track(user.getUserId()).get(0));
		assertEquals(1, start.getInt("type"));
		assertEquals(22.5431, start.getDouble("x_index"), 0);
		assertEquals(114.0579, start.getDouble("y_index"), 0);
		assertFalse(screen.findViewById(R.id.btn_start).isClickable());
		assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_tip).startsWith("正在记录轨迹，每10分钟记录一次位置，23:59自动停止"));

		System.setProperty("app.location", "22.5531,114.0679");
		assertTrue(screen.findViewById(R.id.btn_stop).performClick());
		// the next fix, a second on
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitUntil(() -> !UserPrefs.isTracking());
		JSONObject end = new JSONObject(ChatApi.get().track(user.getUserId()).get(1));
		assertEquals(2, end.getInt("type"));
		assertEquals(22.5531, end.getDouble("x_index"), 0);
		assertTrue(screen.findViewById(R.id.btn_start).isClickable());
	}

	@Test
	public void trackPastItsStopTimeAsksForTheSettings() throws Exception {
		logIn("13900000008");
		// a stop at 0:00 is already behind
		UserPrefs.getUserPreferences().edit().putInt("track_h", 0).putInt("track_m", 0).commit();
		Context app = RuntimeEnvironment.getApplication();
		TrackActivity screen = Robolectric.buildActivity(TrackActivity.class, new Intent(app, TrackActivity.class))
				.setup().get();
		assertTrue(screen.findViewById(R.id.btn_start).performClick());
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(TrackSettingActivity.class.getName(), settings.getComponent().getClassName());
		assertFalse(UserPrefs.isTracking());
	}

	@Test
	public void signInWaitsForAPosition() throws Exception {
		logIn("13900000009");
		Context app = RuntimeEnvironment.getApplication();
		// no fix yet: the device has given none
		System.clearProperty("app.location");
		MapDetailActivity waiting = Robolectric.buildActivity(MapDetailActivity.class,
				new Intent(app, MapDetailActivity.class)).setup().get();
		assertTrue(waiting.findViewById(R.id.bt_sign).performClick());
		assertEquals("正在获取位置中,请稍后再试", ShadowToast.getTextOfLatestToast());

		// a failed fix
		System.setProperty("app.location", "");
		MapDetailActivity failed = Robolectric.buildActivity(MapDetailActivity.class,
				new Intent(app, MapDetailActivity.class)).setup().get();
		waitUntil(() -> {
			failed.findViewById(R.id.bt_sign).performClick();
			return "定位失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast());
		});
		assertEquals(null, shadowOf(failed).getNextStartedActivity());
	}
}
