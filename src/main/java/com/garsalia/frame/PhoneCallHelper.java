/*
 * Places calls according to the user's dial mode and offers small formatting and sizing helpers.
 * call checks the number, dials natively when offline, shows a one-time mode notice, asks for an
 * answering number when callback mode lacks one, and otherwise runs dialCall. dialCall does one of
 * three things: it posts a callback request whose CallingStartCallback opens the calling screen,
 * posts a record request whose CallIntentCallback dials natively, or dials natively at once. The
 * package's dialog listeners return to dialCall after the user confirms.
 */
package com.garsalia.frame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class PhoneCallHelper {

	/**
	 * Storage folders under ApiUrls.ROOT_PATH; each ends with a slash, so a file name can be
	 * appended directly.
	 */
	public static final String cacheDir = ApiUrls.ROOT_PATH + "/cache/";
	public static final String imageDir = ApiUrls.ROOT_PATH + "/image/";
	public static final String faxDir = ApiUrls.ROOT_PATH + "/faxFiles/";
	public static final String downloadDir = ApiUrls.ROOT_PATH + "/download/";

	public static Bitmap headImageCache;

	public static Bitmap getHeadImage(Context c) {
		// The avatar is rebuilt whenever the cache is empty or recycled, because a recycled bitmap
		// can no longer be drawn.
		if (headImageCache == null || headImageCache.isRecycled()) {
			headImageCache = FileUtils.getRoundedBitmap(
					FileUtils.decodeResource(c, R.drawable.icon_df_headimg), 10f);
		}
		return headImageCache;
	}

	/**
	 * Formats seconds with Chinese units: 125 gives "2分5秒" and 45 gives "45秒"; zero or negative
	 * input gives "0秒".
	 */
	public static String formatDuration(int duration) {
		int min = 0;
		int seconds = 0;
		if (duration > 0) {
			min = duration / 60;
			seconds = duration % 60;
		}

		return min > 0 ? (min + "分" + seconds + "秒") : (seconds + "秒");
	}

	/**
	 * Replaces every "#" and "a" with "-", so "123#45" becomes "123-45". Null becomes "", and an
	 * empty string is returned as is.
	 */
	public static String sanitizeNumber(String number) {
		String phoneNumber = number;
		if (!TextUtils.isEmpty(number)) {
			phoneNumber = phoneNumber.replace("#", "-");
			phoneNumber = phoneNumber.replace("a", "-");
		}

		if (phoneNumber == null) {
			phoneNumber = "";
		}

		return phoneNumber;
	}

	public static String lastAnswerNumber = null;

	public static boolean isCalling = false;

	public static boolean isRedialing = false;

	public static boolean isDirectDial = false;

	public static int callCount = 0;
	public static int callDuration = 0;
	public static int callState = 0;

	public static void login() {
		JYApplication.getInstance().currentActivity.requestLogin();
	}

	public static void call(Context context, String answerPhone,
			String exhaledPhone) {
		call(context, answerPhone, exhaledPhone, null);
	}

	public static void call(final Context context, final String answerPhone,
			final String exhaledPhone, final int[] customIds) {
		// A number that PhoneNumberValidator rejects stops here with a toast, before any network
		// or dialog work.
		PhoneNumberValidator check = new PhoneNumberValidator(exhaledPhone);
		if (!check.isValid()) {
			ToastUtil.show(context, "不是标准的电话号码");
			return;
		}

		// When offline, the phone dials natively whatever the mode. A "#" within the first five
		// characters is removed first: "12#3456" dials "123456", while "123456#7" keeps its "#".
		if (!NetworkUtils.isNetworkAvailable(context)) {
			final StringBuffer exhaledPhoneBuffer = new StringBuffer(
					exhaledPhone);
			int phoneNumberPosition = exhaledPhoneBuffer.indexOf("#");
			if (phoneNumberPosition < 5 && phoneNumberPosition != -1) {
				exhaledPhoneBuffer.deleteCharAt(phoneNumberPosition);
			}
			Intent nativeCallIntent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + exhaledPhoneBuffer.toString()));
			context.startActivity(nativeCallIntent);
		} else if (!UserPrefs.isCalledBefore()) {
			String callWay;
			String price = UserPrefs.getCallPrice();
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(context);
			builder.setTitle("温馨提示:");

			// Admins get a settings hint. Others see the callback price for mode 2, the
			// direct-dial note for mode 3, or a general hint for any other mode.
			if (JYApplication.getInstance().userInfo != null
					&& JYApplication.getInstance().userInfo.isAdmin()) {
				callWay = "如需设置去电显示号码和来电接听号码,"
						+ "请进入系统设置界面进行设置.";
			} else if (UserPrefs.getCallWay() == 2) {
				callWay = "首次拨号提示:\n当前为" + price + "元/分钟的回拨模式," + "运营商不收回拨费用.";
			} else if (UserPrefs.getCallWay() == 3) {
				callWay = "首次拨号提示:\n当前为直拨的模式，直拨的资费与直接使用手机自带通讯录一样，由运营商统一收取。";
			} else {
				callWay = "可以通过 更多 - 系统设置中更换拨号模式。";
			}
			builder.setMessage(callWay);

			builder.setPositiveButton("系统设置",
					new SettingsClickListener(context));

			builder.setNegativeButton("继续拨打",
					new RedialClickListener(context, answerPhone,
							exhaledPhone, customIds));
			builder.show();

		} else if (TextUtils.isEmpty(JYApplication.getInstance().userInfo.getTerminal())
				&& UserPrefs.getCallWay() == 2) {
			// 回拨模式下尚未设置接听号码
			showSetNumberDialog(context, answerPhone, exhaledPhone, customIds);
		} else {
			dialCall(context, answerPhone, exhaledPhone, customIds);
		}
	}

	/**
	 * 屏幕宽度减去 120 后四等分的宽度
	 */
	public static int getItemWidth(Context context) {
		// A null context yields 0. Otherwise a 720-pixel-wide display gives (720 - 120) / 4 = 150,
		// and integer division drops any remainder.
		if (context == null) {
			return 0;
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return (wm.getDefaultDisplay().getWidth() - 120) / 4;
	}

	public static CharSequence highlightUnit(String price) {
		// Colors everything before the last "元" red: in "0.12元/分钟" the first four characters,
		// "0.12", turn red. Without a "元" the plain string is returned.
		int pointPosition = price.lastIndexOf("元");

		if (pointPosition == -1) {
			return price;
		}
		SpannableStringBuilder style = new SpannableStringBuilder(price);

		style.setSpan(new ForegroundColorSpan(Color.RED), 0, pointPosition,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

	/**
	 * For num 2 through 6, returns true only when str holds one comma-separated value, so "123"
	 * passes and "1,2" fails; any other num yields true. split drops trailing empty parts, so
	 * "123," counts as single.
	 */
	public static boolean isSingleNumber(int num, String str) {
		boolean boo = true;
		String[] ss = str.split(",");
		switch (num) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			if (ss.length != 1) {
				boo = false;
			}
			break;
		default:
			break;
		}
		return boo;
	}

	/**
	 * Prompts for an answering number. Confirming goes through NumberInputClickListener, which
	 * saves the number on the server and then dials; the other button only dismisses.
	 */
	public static void showSetNumberDialog(final Context context,
			final String answerPhone, final String exhaledPhone,
			final int[] customIds) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog dialog = builder.create();
		View dialogView = View.inflate(context, R.layout.v5_dialog_set_number, null);
		final EditText numberInput = (EditText) dialogView
				.findViewById(R.id.et_number);
		builder.setTitle("请设置接听号码");
		builder.setView(dialogView);
		// answerPhone and exhaledPhone enter the listener's exhaledPhone and answerPhone slots in
		// that swapped order.
		builder.setNegativeButton(R.string.btn_positive,
				new NumberInputClickListener(numberInput, dialog, context,
						answerPhone, exhaledPhone, customIds));
		builder.setPositiveButton(R.string.btn_negative,
				new DismissClickListener());
		builder.show();
	}

	/**
	 * 根据不同的拨号方式进行拨打
	 */
	static void dialCall(final Context context, final String answerPhone,
			final String exhaledPhone, final int[] customIds) {
		// The same "#" trimming as the offline path, so the duplicate check and the requests use
		// the trimmed number.
		final StringBuffer exhaledPhoneBuffer = new StringBuffer(exhaledPhone);
		int phoneNumberPosition = exhaledPhoneBuffer.indexOf("#");
		if (phoneNumberPosition < 5 && phoneNumberPosition != -1) {
			exhaledPhoneBuffer.deleteCharAt(phoneNumberPosition);
		}
		String dialNumber = exhaledPhoneBuffer.toString();

		switch (UserPrefs.getCallWay()) {
		case 2: { // 回拨模式
			String realNumber = JYApplication.getInstance().userInfo
					.getTerminal();
			String callNumber = JYApplication.getInstance().userInfo
					.getCallNumber();

			if (TextUtils.isEmpty(realNumber)) {
				ToastUtil.show(context,
						"请在 更多 - 系统设置 中填写接听号码 ");
				return;
			}
			// 拨号时，如果接听号码与呼叫的号码重复则不允许拨号
			if (realNumber.equals(dialNumber)) {
				ToastUtil.show(context, "接听号码与呼叫的号码重复!");
				return;
			}

			String answerName = answerPhone;
			// With no name given, the contact that matches dialNumber supplies it; if there is
			// none, an empty name is sent.
			if (TextUtils.isEmpty(answerName)) {
				Contact c = DBManager.getInstance().findContact(dialNumber,
						new int[] {});
				if (c != null) {
					answerName = c.getName();
				} else {
					answerName = "";
				}
			}
			NetRequest request = new NetRequest(
					ApiUrls.DIAL_URL,
					"POST");

			request.dialogTitle = "";
			request.dialogMessage = "正在连接";

			// customIds needs at least two entries. A positive first entry is sent as customId,
			// otherwise the second is sent as clueId: {0, 17} sends clueId 17, and a null or
			// one-element array sends neither.
			if (customIds != null && customIds.length >= 2) {
				if (customIds[0] > 0) {
					request.params.put("customId", String
							.valueOf(customIds[0]));
				} else {
					request.params.put("clueId", String
							.valueOf(customIds[1]));
				}
			}
			request.params.put("exhaledPhone", realNumber);
			request.params.put("answerPhone", dialNumber);
			request.params.put("answerName", answerName);
			request.params.put("callNumber", callNumber);

			request.listener = new CallingStartCallback(context, dialNumber,
					realNumber, answerName);
			NetUtils.executeRequest(request);

			break;
		}
		case 3: { // 直拨模式
			// With call recording on, the call is first posted to the server with type 1, and
			// CallIntentCallback dials natively on success; with it off, the phone dials at once.
			if (UserPrefs.isCallRecordEnabled()) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				String realNumber = JYApplication.getInstance().userInfo
						.getTerminal();
				// 拨号时，如果接听号码与呼叫的号码重复则不允许拨号
				if (realNumber.equals(dialNumber)) {
					ToastUtil.show(context, "接听号码与呼叫的号码重复!");
					return;
				}

				String answerName = answerPhone;

				if (customIds != null && customIds.length >= 2) {
					if (customIds[0] > 0) {
						nameValuePairs
								.add(new BasicNameValuePair(
										"customId", String
												.valueOf(customIds[0])));
					} else {
						nameValuePairs
								.add(new BasicNameValuePair(
										"clueId", String
												.valueOf(customIds[1])));
					}
				}

				nameValuePairs.add(new BasicNameValuePair("exhaledPhone",
						realNumber));
				nameValuePairs.add(new BasicNameValuePair("answerPhone",
						dialNumber));
				nameValuePairs
						.add(new BasicNameValuePair("answerName", answerName));
				nameValuePairs.add(new BasicNameValuePair("type", "1"));

				NetUtils.postAsync(ApiUrls.DIAL_URL,
						nameValuePairs, new CallIntentCallback(dialNumber,
								context));

			} else {
				Intent nativeCallIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + dialNumber));
				context.startActivity(nativeCallIntent);
			}
			break;
		}
		default:
			break;
		}
	}
}
