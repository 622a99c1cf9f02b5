/*
 * Runs the screen for writing a work report. The user types content, picks a report type, attaches
 * photos or files, and chooses recipients, copy recipients and a customer through embedded
 * fragments. onReportTypeSelected fills the shared beginTime and endTime fields from the static
 * period helpers; for any type other than the first three, it also shows that range in two date
 * rows. Attachment lists come back through onActivityResult under request codes 200 and 201 and
 * are drawn by refreshAttachments. Submit, back, tab and date-picker clicks go to separate
 * listener classes that receive this activity.
 */
package com.garsalia.ytx.listener;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.view.TitleTabView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v4.face.FaceManager;
import com.garsalia.ytx.v5.fragment.ChooseCustomerFragment;
import com.garsalia.ytx.v5.fragment.ChooseUserFragment;
import com.garsalia.ytx.v5.fragment.PhotoFragment;
import com.garsalia.ytx.view.DateTimePickerDialog;
import com.garsalia.ytx.view.JYMaxHeightListView;
import com.garsalia.ytx.view.LoadingDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddReportActivity extends JYActivity {
	@InjectView(id = R.id.iv_back)
	private ImageButton iv_back;

	@InjectView(id = R.id.btn_commit)
	private Button btn_commit;

	@InjectView(id = R.id.ed_context)
	EditText ed_context;

	@InjectView(id = R.id.layout_fileList)
	private RelativeLayout layout_fileList;

	@InjectView(id = R.id.tt_date)
	TitleTabView tt_date;

	private PhotoFragment photoFragment;

	@InjectView(id = R.id.linear_month)
	private LinearLayout linear_month;

	/**
	 * Report type labels; onReportTypeSelected matches the first three literally and treats any
	 * other value, 其他 included, as a custom range.
	 */
	String[] reportTypes = new String[] { "日报", "周报", "月报", "其他" };

	PopupWindow popupWindow;

	private InputMethodManager inputMethodManager;

	private String loginUserId;
	private String[] recvUsers;

	@InjectMultiViews(ids = { R.id.ibtn_choosePhoto, R.id.ibtn_upload,
			R.id.ibtn_customerChoose, R.id.ib_speech }, fields = {
			"ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose",
			"ib_speech" }, click = "functionClick", index = 3)
	private ImageButton ibtn_choosePhoto;

	@InjectMultiViews(ids = { R.id.ibtn_choosePhoto, R.id.ibtn_upload,
			R.id.ibtn_customerChoose, R.id.ib_speech }, fields = {
			"ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose",
			"ib_speech" }, click = "functionClick", index = 3)
	private ImageButton ibtn_upload;

	@InjectMultiViews(ids = { R.id.ibtn_choosePhoto, R.id.ibtn_upload,
			R.id.ibtn_customerChoose, R.id.ib_speech }, fields = {
			"ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose",
			"ib_speech" }, click = "functionClick", index = 3)
	private ImageButton ibtn_customerChoose;

	@InjectMultiViews(ids = { R.id.ibtn_choosePhoto, R.id.ibtn_upload,
			R.id.ibtn_customerChoose, R.id.ib_speech }, fields = {
			"ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose",
			"ib_speech" }, click = "functionClick", index = 3)
	private ImageButton ib_speech;

	/**
	 * Holds the contacts last loaded in onCreate; when a copyUserIds extra is present it ends up
	 * holding the copy list rather than the recipient list.
	 */
	private ArrayList<Contact> selectedUsers;

	@InjectMultiViews(ids = { R.id.ll_beginTime, R.id.ll_endTime }, fields = {
			"ll_beginTime", "ll_endTime" }, index = 5)
	private LinearLayout ll_beginTime;
	@InjectMultiViews(ids = { R.id.ll_beginTime, R.id.ll_endTime }, fields = {
			"ll_beginTime", "ll_endTime" }, index = 5)
	private LinearLayout ll_endTime;

	@InjectMultiViews(ids = { R.id.tv_beginTime, R.id.tv_endTime }, fields = {
			"tv_beginTime", "tv_endTime" }, index = 4)
	private TextView tv_beginTime;

	@InjectMultiViews(ids = { R.id.tv_beginTime, R.id.tv_endTime }, fields = {
			"tv_beginTime", "tv_endTime" }, index = 4)
	private TextView tv_endTime;

	LoadingDialog helperView;
	private String intentUserId;
	BaseAdapter groupAdapter = new ReportTypeAdapter(this);
	String[] selectedNames;
	DateTimePickerDialog extraView;

	@InjectView(id = R.id.tv_chooseNum)
	private TextView tv_chooseNum;

	@InjectView(id = R.id.tv_totalSize)
	private TextView tv_totalSize;

	/**
	 * Attachments chosen so far; starts empty and is merged into or replaced by the results of
	 * request codes 200 and 201.
	 */
	ArrayList<FileAttachment> attachments = new ArrayList<FileAttachment>();

	ChooseCustomerFragment customerFragment;
	ChooseUserFragment ccUserFragment;
	ChooseUserFragment chooseUserFragment;

	@InjectMultiViews(ids = { R.id.tv_choosetype, R.id.tv_count }, fields = {
			"tv_choosetype", "tv_count" }, index = 2)
	TextView tv_choosetype;
	@InjectMultiViews(ids = { R.id.tv_choosetype, R.id.tv_count }, fields = {
			"tv_choosetype", "tv_count" }, index = 2)
	TextView tv_count;

	/**
	 * Cuts a yyyy-MM-dd HH:mm:ss timestamp down to its yyyy-MM-dd part; if parsing fails the trace
	 * is printed and the input comes back unchanged, so a value already in yyyy-MM-dd form is
	 * returned as is.
	 */
	public static String formatDate(String time) {
		try {
			SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sd1.parse(time);
			SimpleDateFormat sd2 = new SimpleDateFormat("yyyy-MM-dd");
			time = sd2.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 刷新附件数量和总大小
	 */
	void refreshAttachments() {
		// With no attachments the whole row is hidden, and the two labels keep whatever they last
		// showed.
		if (attachments.size() > 0) {
			layout_fileList.setVisibility(View.VISIBLE);
			// Sizes add up in an int; for example files of 1024 and 2048 give 3072, shown as 附件(2)
			// in tv_totalSize and 共 plus formatFileSize(3072) in tv_chooseNum.
			int sum = 0;
			for (int i = 0; i < attachments.size(); i++) {
				sum += attachments.get(i).getFileSize();
			}
			tv_totalSize.setText("附件(" + attachments.size() + ")");
			tv_chooseNum.setText("共" + CodeConverter.formatFileSize(sum));
		} else {
			layout_fileList.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns true only when beginTime is strictly later than endTime; equal instants compare to 0
	 * and give false. Both strings must be in yyyy-MM-dd HH:mm:ss form; on a parse error the trace
	 * is printed and any calendar not yet set keeps the current time from getInstance.
	 */
	public static boolean isTimeAfter(String beginTime, String endTime) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(beginTime));
			c2.setTime(df.parse(endTime));
		} catch (ParseException e) {
			System.err.println("格式不正确");
			e.printStackTrace();
		}
		int result = c1.compareTo(c2);
		if (result > 0) {
			return true;
		}
		return false;
	}

	/**
	 * num goes straight to ToastUtil.getMonthStart, and onReportTypeSelected passes 0; any
	 * exception is printed and null is returned.
	 */
	static String getPeriodStart(int num) {
		String time = null;
		try {
			time = ToastUtil.getMonthStart(num);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * Counterpart of getPeriodStart using ToastUtil.getMonthEnd, with the same null result on an
	 * exception.
	 */
	static String getPeriodEnd(int num) {
		String time = null;
		try {
			time = ToastUtil.getMonthEnd(num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Today's week number from ToastUtil, shifted by w weeks, goes to getFirstDayOfWeek with the
	 * current year. The result is printed with a fixed 00:00:00 time, and null is returned if
	 * today's date fails to parse.
	 */
	static String getWeekStartTime(int w) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String time = null;
		try {
			Date date = df.parse(ToastUtil.getCurrentDate());
			int weekNum = ToastUtil.getWeekOfYear(date);
			// Date.getYear counts from 1900, hence the addition.
			Date monday = ToastUtil.getFirstDayOfWeek(new Date().getYear() + 1900, weekNum
					+ w);
			// Digits and colons are not pattern letters, so SimpleDateFormat copies them verbatim
			// and every result ends in 00:00:00.
			time = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(monday);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * Mirror of getWeekStartTime using getLastDayOfWeek and a fixed 23:59:59 time.
	 */
	static String getWeekEndTime(int w) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String time = null;
		try {
			Date date = df.parse(ToastUtil.getCurrentDate());
			int weekNum = ToastUtil.getWeekOfYear(date);
			Date sunday = ToastUtil.getLastDayOfWeek(new Date().getYear() + 1900, weekNum
					+ w);
			time = new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(sunday);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * 在报告类型标签下方弹出类型选择列表
	 */
	void showReportTypePopup() {
		// The layout is inflated afresh and popupWindow is overwritten on each call, so each tap
		// builds a new popup.
		View view = getLayoutInflater().inflate(R.layout.group_pop_layout, null);
		JYMaxHeightListView listView = (JYMaxHeightListView) view
				.findViewById(R.id.lv_group);
		((ImageButton) view.findViewById(R.id.btn_manageGroup))
				.setVisibility(View.GONE);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Caps the list at screen height divided by 2.5; on a display 1920 pixels high that is 768
		// pixels, and the popup is half the screen wide.
		int height = windowManager.getDefaultDisplay().getHeight();
		int width = windowManager.getDefaultDisplay().getWidth();
		listView.setMaxHeight((int) (height / 2.5));
		listView.setOnItemClickListener(new ReportTypeItemClickListener(this));
		listView.setAdapter(groupAdapter);
		popupWindow = new PopupWindow(view, width / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Drawable drawable = getResources().getDrawable(
				R.drawable.select_group_backgroud);
		// Focus plus a background drawable let the popup take touches and close on a touch outside
		// it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(drawable);
		// location[1] is the label's top on screen; adding its height puts the popup's top edge
		// just below the label, centred horizontally.
		int[] location = new int[2];
		tv_choosetype.getLocationOnScreen(location);
		popupWindow.showAtLocation(tv_choosetype, Gravity.TOP
				| Gravity.CENTER_HORIZONTAL, 0,
				location[1] + tv_choosetype.getHeight());
	}

	String beginTime;
	String endTime;

	public final void onReportTypeSelected(String type) {
		// Both date rows are hidden first so that only the custom branch below shows them again.
		ll_beginTime.setVisibility(View.GONE);
		ll_endTime.setVisibility(View.GONE);

		// A daily report is for today, as its first tab (今天) shows.
		if ("日报".equals(type)) {
			linear_month.setVisibility(View.VISIBLE);
			beginTime = endTime = ToastUtil.getCurrentDate();
		} else if ("周报".equals(type)) {
			linear_month.setVisibility(View.VISIBLE);
			beginTime = getWeekStartTime(0);
			endTime = getWeekEndTime(0);
		} else if ("月报".equals(type)) {
			linear_month.setVisibility(View.VISIBLE);
			beginTime = getPeriodStart(0);
			endTime = getPeriodEnd(0);
		} else {
			// Any other label gets the month range as a default, hides the tab row and shows the
			// two date rows. The rows are cut to yyyy-MM-dd by formatDate, while beginTime and
			// endTime keep their full value.
			beginTime = getPeriodStart(0);
			endTime = getPeriodEnd(0);
			linear_month.setVisibility(View.GONE);
			ll_beginTime.setVisibility(View.VISIBLE);
			ll_endTime.setVisibility(View.VISIBLE);
			tv_beginTime.setText(formatDate(beginTime));
			tv_endTime.setText(formatDate(endTime));
		}
	}

	/**
	 * Named as the click handler in the InjectMultiViews annotations of the four function buttons;
	 * routes by view id, and the two activity launches use request codes that onActivityResult
	 * matches.
	 */
	public void functionClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_choosePhoto:
			photoFragment.showSourceDialog();
			break;
		case R.id.ib_speech:
			photoFragment.bindEditText(ed_context, getActivity());
			break;
		case R.id.ibtn_upload:
			Intent intent_upload = new Intent(AddReportActivity.this,
					FileListActivity.class);
			// The extra carries the number of attachments already chosen, not their byte size.
			intent_upload.putExtra("CURRENT_FILE_SIZE", attachments.size());
			startActivityForResult(intent_upload, 200);
			break;
		case R.id.layout_fileList:
			Intent intent = new Intent(AddReportActivity.this,
					AttachmentActivity.class);
			intent.putExtra("type", 0);
			// Sends the current list for editing; request 201 replaces attachments with the list
			// sent back.
			intent.putExtra("addDLBeans", attachments);
			startActivityForResult(intent, 201);
			break;
		case R.id.ibtn_customerChoose:
			customerFragment.openCustomerList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent leaves the attachment list untouched.
		if (data != null) {
			switch (requestCode) {
			case 200:
				// Request 200: newly picked files are merged, skipping ones already attached.
				ArrayList<FileAttachment> childAttachments = (ArrayList<FileAttachment>) data
						.getSerializableExtra("fileBeans");
				// attachments becomes null if a 201 result lacked its extra; in that case the new
				// list is taken whole.
				if (attachments != null) {
					// Walking i downward lets remove(i) drop an item without shifting entries
					// still to be checked. A file with a label is a duplicate when the label
					// matches; one without a label is matched by attachment id. With a.jpg
					// attached, a returned list of a.jpg and b.pdf appends only b.pdf.
					for (int i = childAttachments.size() - 1; i >= 0; i--) {
						for (int j = 0; j < attachments.size(); j++) {
							if (!TextUtils.isEmpty(childAttachments.get(i)
									.getLabel())
									&& childAttachments.get(i).getLabel()
											.equals(attachments.get(j)
													.getLabel())) {
								childAttachments.remove(i);
								break;
							} else {
								if (TextUtils.isEmpty(childAttachments.get(i)
										.getLabel())
										&& childAttachments
												.get(i)
												.getAttachmentId()
												.equals(attachments.get(j)
														.getAttachmentId())) {
									childAttachments.remove(i);
									break;
								}
							}
						}
					}
					attachments.addAll(childAttachments);
				} else {
					attachments = childAttachments;
				}
				refreshAttachments();
				break;
			case 201:
				attachments = (ArrayList<FileAttachment>) data
						.getSerializableExtra("addDLBeans");
				refreshAttachments();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_addreport);
		photoFragment = (PhotoFragment) getSupportFragmentManager()
				.findFragmentById(R.id.photoFragment);
		ed_context.setHint("请输入报告内容");

		loginUserId = getJYApplication().userInfo.getUserId();

		chooseUserFragment = (ChooseUserFragment) getSupportFragmentManager()
				.findFragmentById(R.id.chooseUser_fragment);
		customerFragment = (ChooseCustomerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.chooseCustomerFragment);
		ccUserFragment = (ChooseUserFragment) getSupportFragmentManager()
				.findFragmentById(R.id.cc_fragment);
		// The copy fragment is put in look mode and titled 抄送人 before any contacts are handed to
		// it.
		ccUserFragment.setLookMode();
		ccUserFragment.setTitle("抄送人");

		String copyUserID = getIntent().getStringExtra("copyUserIds");

		// An explicit userId extra wins; otherwise the logged-in user's id is used to load
		// recipients.
		intentUserId = getIntent().getStringExtra("userId");
		selectedUsers = new ArrayList<Contact>();
		if (!TextUtils.isEmpty(intentUserId)) {
			selectedUsers = DBManager.getInstance()
					.getContactsExcludingSelf(intentUserId);
			chooseUserFragment.setSelectedUsers(selectedUsers);
		} else if (!TextUtils.isEmpty(loginUserId)) {
			selectedUsers = DBManager.getInstance().getContactsExcludingSelf(
					loginUserId);
			chooseUserFragment.setSelectedUsers(selectedUsers);
		}

		// copyUserIds fills the copy fragment and also overwrites the selectedUsers field with
		// that list.
		if (!TextUtils.isEmpty(copyUserID)) {
			selectedUsers = DBManager.getInstance().getContactsExcludingSelf(
					copyUserID);
			ccUserFragment.setSelectedUsers(selectedUsers);
		}

		this.inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		btn_commit.setOnClickListener(new AddReportSubmitClickListener(this));

		iv_back.setOnClickListener(new ReportBackClickListener(this));

		tt_date.setOnTabClickListener(new WeekMonthTabClickListener(this));

		// The default range before any type is chosen matches the daily case.
		beginTime = endTime = ToastUtil.getCurrentDate();

		tv_beginTime.setOnClickListener(new DateTimePickClickListener(this));
		tv_endTime.setOnClickListener(new DateTimePickClickListener(this));

		// The watcher is attached before the draft is set, so it also runs for the text restored
		// from UserPrefs under AddReportActivity_content.
		ed_context.addTextChangedListener(new ReportContentWatcher(this));
		ed_context.setText(UserPrefs
				.getUserString("AddReportActivity_content"));

		ibtn_customerChoose.setVisibility(View.VISIBLE);

		tv_choosetype.setOnClickListener(new ReportTypeSelectListener(this));

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores recipients, content and range written by onSaveInstanceState.
		if (savedInstanceState != null) {
			recvUsers = savedInstanceState.getStringArray("recvUser");
			ed_context.setText(savedInstanceState.getString("content"));
			// Plain text is set first, then replaced by a span-rich copy that FaceManager builds
			// from that same text.
			SpannableString ss = FaceManager.getInstance()
					.buildStaticExpression(ed_context.getContext(),
							ed_context.getText().toString());
			ed_context.setText(ss);
			// Empty saved times leave the values set in onCreate.
			if (!TextUtils.isEmpty(savedInstanceState.getString("beginTime"))) {
				beginTime = savedInstanceState.getString("beginTime");
			}
			if (!TextUtils.isEmpty(savedInstanceState.getString("endTime"))) {
				endTime = savedInstanceState.getString("endTime");
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each key here is paired with a read in onRestoreInstanceState, which restores only
		// recvUser, content, beginTime and endTime.
		outState.putStringArray("recvUser", recvUsers);
		outState.putString("tv_choosetype", tv_choosetype.getText().toString());
		outState.putString("beginTime", beginTime);
		outState.putString("endTime", endTime);
		outState.putString("tv_choosetype", tv_choosetype.getText().toString());
		outState.putString("content", ed_context.getText().toString());
	}

}
