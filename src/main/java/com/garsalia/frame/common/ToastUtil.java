package com.garsalia.frame.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garsalia.frame.JYApplication;
import com.garsalia.ytx.toast.CustomToast;
import com.garsalia.ytx.v3.image.BitmapUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Toasts, shown on the main thread from any thread, and small helpers for input fields.
 */
public final class ToastUtil {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void show(final Context context, final CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	private static void show(final Context context, final CharSequence text, final int length) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(appContext, text, length).show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(appContext, text, length).show();
				}
			});
		}
	}

	/** seconds: how long the caller wants the text shown; a toast offers only short and long. */
	public static void show(CharSequence text, int seconds) {
		show(JYApplication.getInstance(), text, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	/**
	 * A message of one of CustomToast's kinds, 1 important, 2 confirming, 3 everyday, shown inside the
	 * screen in front.
	 */
	public static void showToastWithType(CharSequence text, int type) {
		JYApplication app = JYApplication.getInstance();
		Activity screen = app.currentActivity != null ? app.currentActivity : app.currentAnyActivity;
		CustomToast.makeText(screen, text, type == 1 ? CustomToast.ALERT_STYLE
				: type == 2 ? CustomToast.CONFIRM_STYLE : CustomToast.INFO_STYLE).show();
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	/** Shown through the application, for callers that hold no context. */
	public static void show(CharSequence text) {
		show(JYApplication.getInstance(), text);
	}

	public static void showToast(Context context, CharSequence text) {
		show(context, text);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showToast(CharSequence text) {
		show(text);
	}

	public static void showContextToast(Context context, CharSequence text) {
		show(context, text);
	}

	public static void showToastRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showRes(Context context, int resId) {
		show(context, resId);
	}

	public static String defaultIfEmpty(String value, String defaultValue) {
		return TextUtils.isEmpty(value) ? defaultValue : value;
	}

	/**
	 * Gives the field a clear icon at its right end while it holds text; touching the icon empties
	 * the field.
	 */
	public static void setupEditText(Context context, final EditText editText) {
		final Drawable clear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		clear.setBounds(0, 0, clear.getIntrinsicWidth() / 2, clear.getIntrinsicHeight() / 2);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Drawable[] d = editText.getCompoundDrawables();
				editText.setCompoundDrawables(d[0], d[1], s.length() > 0 ? clear : null, d[3]);
			}
		});
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && editText.getCompoundDrawables()[2] != null
						&& event.getX() > editText.getWidth() - editText.getPaddingRight() - clear.getBounds().width()) {
					editText.setText("");
				}
				return false;
			}
		});
	}

	public static void bindEditText(Context context, EditText editText) {
		setupEditText(context, editText);
	}

	public static void setClearIcon(Context context, EditText editText) {
		setupEditText(context, editText);
	}

	public static void showText(Context context, String text) {
		show(context, text);
	}

	/** A time to send at must lie ahead. */
	public static boolean isValidTimingTime(Date time) {
		return time.after(new Date());
	}

	/** Today as yyyy-MM-dd. */
	public static String getCurrentDate() {
		return getDateOffsetDays(0);
	}

	/** The day this many days from today (before it when negative), as yyyy-MM-dd. */
	public static String getDateOffsetDays(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The first day of the month this many months from this one, as yyyy-MM-dd. */
	public static String getMonthStart(int months) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, months);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The last day of the month this many months from this one, as yyyy-MM-dd. */
	public static String getMonthEnd(int months) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, months);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Now as yyyy-MM-dd HH:mm:ss. */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** True when the first time (yyyy-MM-dd HH:mm:ss) lies after the second. */
	public static boolean isDateAfter(String time, String other) {
		return time.compareTo(other) > 0;
	}

	/** A dialog of items under a title; the listener gets the position of the item chosen. */
	public static AlertDialog.Builder createListDialog(Context context, String title, CharSequence[] items,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		return builder.setItems(items, listener);
	}

	/** The same list of items as a dialog, for the caller to show. */
	public static AlertDialog showChoiceDialog(Context context, String title, CharSequence[] items,
			DialogInterface.OnClickListener listener) {
		return createListDialog(context, title, items, listener).create();
	}

	/**
	 * A large picture made small enough to send: decoded at most 1000 px a side, written as a JPEG
	 * into the picture folder, whose file is returned; its bitmap is added to bitmaps for showing.
	 */
	public static File compressImage(String path, List<Bitmap> bitmaps) throws IOException {
		Bitmap bitmap = BitmapUtil2.decodeSampled(path);
		File file = new File(FileUtils.getImageDir(), System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
		bitmaps.add(bitmap);
		return file;
	}

	/** Opens the mail app with the addresses filled in, or says that there is none. */
	public static void sendEmail(String[] addresses, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, addresses);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			show(activity, "没有可以发送邮件的应用");
		}
	}

	/** For a search field whose right drawable is its clear icon: touching that icon empties it. */
	public static final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			EditText editText = (EditText) v;
			Drawable right = editText.getCompoundDrawables()[2];
			if (event.getAction() == MotionEvent.ACTION_UP && right != null
					&& event.getX() > editText.getWidth() - editText.getPaddingRight() - right.getIntrinsicWidth()) {
				editText.setText("");
			}
			return false;
		}
	};

	/** A length in seconds as a voice memo shows it: 125 gives 2分钟5秒, 60 gives 1分钟. */
	public static String formatDuration(int seconds) {
		if (seconds > 60) {
			return seconds / 60 + "分钟" + seconds % 60 + "秒";
		}
		return seconds == 60 ? "1分钟" : seconds + "秒";
	}

	/** dp in pixels on this screen, rounded. */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Whether two times ("yyyy-MM-dd HH:mm:ss") lie more than millis apart; a time that can't be
	 * read counts as apart.
	 */
	public static boolean isIntervalExceeded(String first, String second, int millis) {
		try {
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return Math.abs(format.parse(second).getTime() - format.parse(first).getTime()) > millis;
		} catch (Exception e) {
			return true;
		}
	}

	/** A new request starts now, to the minute ("yyyy-MM-dd HH:mm:00"). */
	public static String getDefaultBeginTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(new Date());
	}

	/** A new request ends an hour after it starts. */
	public static String getDefaultEndTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(new Date(System.currentTimeMillis() + 3600000L));
	}

	/** Weeks run Monday to Sunday; the first week of a year holds at least four of its days. */
	private static Calendar weekCalendar() {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setMinimalDaysInFirstWeek(4);
		return c;
	}

	public static int getWeekOfYear(Date date) {
		Calendar c = weekCalendar();
		c.setTime(date);
		return c.get(Calendar.WEEK_OF_YEAR);
	}

	/** The Monday of a week of the year (a week past the year's last runs on into the next). */
	public static Date getFirstDayOfWeek(int year, int week) {
		Calendar c = weekCalendar();
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.WEEK_OF_YEAR, week);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return c.getTime();
	}

	/** The Sunday of a week of the year. */
	public static Date getLastDayOfWeek(int year, int week) {
		return new Date(getFirstDayOfWeek(year, week).getTime() + 6 * 24 * 3600000L);
	}

	/** Measures a list's loading header, so that it can be hidden by its height before layout. */
	public static void initLoadingView(View header) {
		header.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}
}
