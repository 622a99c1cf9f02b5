/*
 * Contacts list screen. It loads contacts on a background thread into a list adapter, then narrows
 * the list by phone number, Chinese name or a letter/digit pinyin pattern. It also builds a group
 * drop-down and a right-side menu as popups, created once and reused. filterContacts reads the
 * contacts field, tags each matching Contact in place with setPinyin and setSyncState, and passes
 * the matches to the adapter through replaceItems. A receiver registered in onCreate and
 * unregistered in onDestroy either hides the incoming-call notices or posts message 123 to the
 * handler.
 */
package com.garsalia.messaging;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.annotation.InjectInstance;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.adapter.CustomerListAdapter;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.view.HideBarRunnable;
import com.garsalia.ytx.view.HideTextRunnable;
import com.garsalia.ytx.view.JYLoadingStateLayout;
import com.garsalia.ytx.view.JYMaxHeightListView;
import com.garsalia.ytx.view.JYNewNoticeLayout;
import com.garsalia.ytx.view.JYSideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通讯录
 */
public class ContactsActivity extends JYActivity {

	/**
	 * Clicking the title opens or closes the group popup in titleClick; the view's selected state
	 * records whether that popup is meant to be showing.
	 */
	@InjectView(id = R.id.title_text, click = "titleClick")
	TextView title_text;
	@InjectView(id = R.id.edt_search)
	EditText edt_search;
	@InjectView(id = R.id.title_menu_button, click = "showMenu")
	private TextView title_menu;
	@InjectView(id = R.id.lv_addressBook, itemClick = "contactsItemClick")
	ListView lv_addressBook;
	@InjectView(id = R.id.fl_loading)
	JYLoadingStateLayout fl_loading;
	/** 新来电提醒 */
	@InjectView(id = R.id.newNotice)
	JYNewNoticeLayout newNotice;
	/** 右侧菜单中的新来电提醒 */
	JYNewNoticeLayout menuNewNotice;

	CustomerListAdapter contactsAdapter;// 联系人适配器
	PopupWindow groupPopup;// 联系人分组下拉框
	PopupWindow menuPopup;// 右侧菜单框

	private Button syncButton, importButton;

	/**
	 * A single adapter instance that titleClick binds to the group popup's list the first time the
	 * popup is built.
	 */
	BaseAdapter groupAdapter = new ContactsAdapter(this);

	Drawable clearIcon;// 输入框右侧清除按钮
	Drawable searchIcon;

	Handler handler = new ContactsHandler(this);

	WindowManager windowManager;

	HideBarRunnable sideBarTask;

	@InjectView(id = R.id.tvLetter)
	TextView overlay;

	HideTextRunnable overlayTask;

	/**
	 * Loaded only on the first titleClick, with an extra entry of id -2 inserted at index 0; it is
	 * not reloaded afterwards, because the popup is built only once.
	 */
	List<ScoreEntry> groups;

	@InjectView(id = R.id.linear_hint)
	LinearLayout linear_hint;

	@InjectView(id = R.id.tv_hint)
	private TextView tv_hint;

	View guideView;

	@InjectView(id = R.id.sideBar)
	JYSideBar sideBar;

	/**
	 * filterContacts searches this list and writes pinyin and sync-state tags onto its elements.
	 */
	List<Contact> contacts;// 数据库的第一手数据

	/**
	 * Cleared and refilled on every filterContacts call, then handed to the adapter.
	 */
	@InjectInstance
	private ArrayList<Contact> searchContacts;

	@InjectView(id = R.id.rl_head)
	RelativeLayout rl_head;

	/** 加载联系人 */
	final void loadContacts() {
		// The loading state is shown before the worker starts, and the work runs in
		// LoadContactsRunnable on a new plain thread rather than on the UI thread.
		final DBManager db = DBManager.getInstance();
		fl_loading.showLoading("正在加载联系人…");
		new Thread(new LoadContactsRunnable(this, db)).start();
	}

	/** 显示操作引导浮层 */
	static void showGuide(ContactsActivity activity, Context context) {
		// Inflates the guide overlay and adds it as a full-screen translucent window; the view and
		// the window manager are kept on the activity.
		activity.guideView = LayoutInflater.from(context).inflate(
				R.layout.guide_layout, null);
		ImageView iv_operate = (ImageView) activity.guideView
				.findViewById(R.id.opearte_yun);
		iv_operate.setImageResource(R.drawable.operate_contact);
		activity.windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				PixelFormat.TRANSLUCENT);
		// If rl_head has not been laid out yet its height is 0, and the guide image then sits at
		// the very top instead of just below the header.
		int headHeight = activity.rl_head.getHeight();
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		imageParams.setMargins(0, headHeight, 0, 0);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iv_operate.setLayoutParams(imageParams);
		params.gravity = Gravity.CENTER;
		activity.guideView.setOnTouchListener(new GuideTouchListener(activity));
		activity.windowManager.addView(activity.guideView, params);
	}

	/**
	 * Returns true on a pinyin match and sets the contact's pinyin to the matched name characters.
	 * Empty fullPinyin gives false, and any exception, such as a PatternSyntaxException from regex
	 * metacharacters in the keyword, also gives false.
	 */
	private static boolean matchContact(String regex, Contact contact,
			String keyword) {
		if (TextUtils.isEmpty(contact.getFullPinyin()))
			return false;
		try {
			String initials = "";
			// Keywords shorter than 6 characters first try an initials match anchored at the
			// start. For "z-s" the pattern is "^Z[*+#a-z]*S", which matches "ZhangS" in
			// "ZhangSan".
			if (keyword.length() < 6) {
				// 正则匹配字母缩写
				String initialsRegex = "^"
						+ regex.toUpperCase().replace("-", "[*+#a-z]*");
				Matcher m = Pattern.compile(initialsRegex).matcher(
						contact.getFullPinyin());
				if (m.find()) {
					String result = m.group();
					// Keeps only the uppercase syllable starts of the matched span, so "ZhangS"
					// gives "ZS".
					for (int i = 0; i < result.length(); i++) {
						if (result.charAt(i) >= 'A' && result.charAt(i) <= 'Z')
							initials += result.charAt(i);
					}
					// For name "张三" with pinyin "ZhangSan", the initials "ZS" select both
					// syllables, so the stored pinyin becomes "张三".
					contact.setPinyin(buildInitials(contact, initials)
							.toString());
					return true;
				}
			}
			// 匹配全拼或汉字
			regex = regex.replace("-", "");
			Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(contact.getFullPinyin());
			if (!m.find())
				return false;
			// 根据匹配的全拼，生成匹配的姓名缩写
			contact.setPinyin(buildInitials(contact, m.group()).toString());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Splits both strings into syllables at their uppercase letters. For each syllable of
	 * fullPinyin that starts with any matched syllable, it appends the name character at the same
	 * index. It assumes the name has at least as many characters as syllables; otherwise charAt
	 * throws, and matchContact catches that.
	 */
	private static StringBuilder buildInitials(Contact contact, String matched) {
		String contactPinyin = contact.getFullPinyin()
				.replaceAll("[A-Z]", " $0").replaceFirst(" ", "");
		String matchedPinyin = matched.replaceAll("[A-Z]", " $0").replaceFirst(
				" ", "");
		String[] strWords = contactPinyin.split(" ");
		String[] strInputs = matchedPinyin.split(" ");
		StringBuilder ssb = new StringBuilder();
		// Example: words [Zhang, San] against inputs [San] gives "三". Against a lowercase-led
		// match such as "an", the inputs are ["an"], no word starts with it, and the result is
		// empty.
		for (int i = 0; i < strWords.length; i++) {
			for (int j = 0; j < strInputs.length; j++) {
				if (strWords[i].startsWith(strInputs[j])) {
					ssb.append(contact.getName().charAt(i));
					break;
				}
			}
		}
		return ssb;
	}

	/**
	 * Replaces each URLSpan that overlaps offset 7 to the end of the hint with a SyncClickableSpan
	 * carrying the same URL. Spans lying entirely before offset 7 are lost by clearSpans. Text
	 * that is not Spannable is left untouched, but the movement method is still set.
	 */
	private void linkifyHint() {

		tv_hint.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence message = tv_hint.getText();
		if (message instanceof Spannable) {
			int end = message.length();
			Spannable s2 = (Spannable) tv_hint.getText();
			URLSpan[] spans = s2.getSpans(7, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(message);
			style.clearSpans();// should clear old spans
			for (URLSpan urlSpan : spans) {
				SyncClickableSpan keyboardSpan = new SyncClickableSpan(this,
						urlSpan.getURL());
				style.setSpan(keyboardSpan, s2.getSpanStart(urlSpan),
						s2.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv_hint.setText(style);
		}
	}

	/**
	 * Linear scan of the adapter's current items, comparing initials without regard to case;
	 * returns the first matching index, or -1 if none match.
	 */
	public final int indexOfNumber(String key) {
		for (int i = 0; i < contactsAdapter.getItemList().size(); i++) {
			if (contactsAdapter.getItemList().get(i).getInitials()
					.equalsIgnoreCase(key))
				return i;
		}
		return -1;
	}

	/**
	 * Chooses one of three branches from the keyword. A leading 0, 1 or + means a mobile substring
	 * search, with sync state 0. A Chinese keyword means a name substring search, with sync state
	 * 4. Anything else goes to pattern matching, with sync state 1, or 0 when only the mobile
	 * number matches.
	 */
	public final void filterContacts(String keyword) {
		searchContacts.clear();
		if (keyword.toString().startsWith("0")
				|| keyword.toString().startsWith("1")
				|| keyword.toString().startsWith("+")) {
			for (Contact contact : contacts) {
				if (contact.getMobile().contains(keyword)) {
					contact.setPinyin(keyword);
					contact.setSyncState(0);
					searchContacts.add(contact);
				}
			}
			contactsAdapter.replaceItems(searchContacts);
		} else {
			// 先判断是否是汉字
			if (DateUtils.isChinese(keyword)) {
				for (Contact contact : contacts) {
					if (contact.getName().contains(keyword)) {
						contact.setPinyin(keyword);
						contact.setSyncState(4);
						searchContacts.add(contact);
					}
				}
				contactsAdapter.replaceItems(searchContacts);
			} else {
				StringBuffer temp = new StringBuffer();
				for (int i = 0; i < keyword.length(); i++) {

					// Non-digits are kept as they are, and each digit d becomes letterHints[d];
					// the pieces are joined with "-", so "zs" becomes "z-s". Digits only reach
					// this point when the keyword starts with 2 to 9.
					temp.append(keyword.charAt(i) > '9'
							|| keyword.charAt(i) < '0' ? keyword.charAt(i)
							: CustomerListAdapter.letterHints[keyword.charAt(i)
									- '0']);
					if (i != keyword.length() - 1)
						temp.append("-");
				}
				for (Contact contact : contacts) {
					if (matchContact(temp.toString(), contact, keyword)) {
						// matchContact can return true yet leave the pinyin empty, as in the "an"
						// case. Such a contact is dropped, and the mobile check is not tried for
						// it.
						if (!TextUtils.isEmpty(contact.getPinyin())) {
							contact.setSyncState(1);
							searchContacts.add(contact);
						}
					} else if (contact.getMobile().contains(keyword)) {
						contact.setSyncState(0);
						contact.setPinyin(keyword);
						searchContacts.add(contact);
					}
				}
				contactsAdapter.replaceItems(searchContacts);
			}
		}
	}

	// 联系人条目点击事件
	private LinearLayout operateLayout = null;

	/**
	 * Keeps at most one row's operate panel open. Tapping the open row toggles it and forgets it;
	 * tapping another row closes the previous panel and opens the new one.
	 */
	public void contactsItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		LinearLayout ll_operate = (LinearLayout) view
				.findViewById(R.id.layout_operate);
		if (ll_operate == operateLayout) {
			ll_operate
					.setVisibility(ll_operate.getVisibility() == View.GONE ? View.VISIBLE
							: View.GONE);
			operateLayout = null;
		} else {
			if (null != operateLayout)
				operateLayout.setVisibility(View.GONE);
			operateLayout = ll_operate;
			operateLayout.setVisibility(View.VISIBLE);
			// Compared with the size of contacts: when the opened row is the last one, the list
			// selects it so the expanded panel scrolls into view.
			if (position + 1 == contacts.size())
				lv_addressBook.setSelection(position);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_contacts);
		// When checkAndSetFlag returns false for this class name, ContactsRefreshRunnable is
		// posted after 100 ms.
		if (!UserPrefs.checkAndSetFlag(getClass().getName())) {
			new Handler().postDelayed(new ContactsRefreshRunnable(this), 100);
		}
		// The list is created before loadContacts starts its worker and before the adapter is
		// built around it.
		this.contacts = new ArrayList<Contact>();
		linkifyHint();
		loadContacts();
		// 注册Receiver
		dataChangeReceiver = new DataChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garsalia.ytx.contactsChange");
		registerReceiver(dataChangeReceiver, filter);
		// 联系人列表
		contactsAdapter = new CustomerListAdapter(this, contacts, false);
		lv_addressBook.setAdapter(contactsAdapter);
		edt_search.setOnTouchListener(ToastUtil.touchListener);
		edt_search.addTextChangedListener(new ContactsSearchWatcher(this, (byte) 0));
		// 得到各种需要显示的图像
		clearIcon = getResources().getDrawable(R.drawable.edt_right_close_btn);
		searchIcon = getResources().getDrawable(R.drawable.ico_search);
		// 滑动字母栏
		sideBar.setTextColor("#ffffff");
		sideBarTask = sideBar.createTouchHelper();
		overlayTask = sideBar.createFadeOut(overlay);
		// The side-bar task first runs 3 seconds after creation.
		handler.postDelayed(sideBarTask, 3000);
		lv_addressBook.setOnTouchListener(new SideBarTouchListener(this));
		sideBar.setListener(new SideBarLetterListener(this, (byte) 0));
	}

	private DataChangeReceiver dataChangeReceiver;

	@Override
	protected void onDestroy() {
		// Guarded because the receiver field is only set in onCreate.
		if (null != dataChangeReceiver)
			unregisterReceiver(dataChangeReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows an exit confirmation and returns true, so the default back handling does not
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(ContactsActivity.this).setMessage("是否退出?")
					.setPositiveButton(getResources().getString(R.string.btn_positive), new ExitConfirmListener(this))
					.setNegativeButton(getResources().getString(R.string.btn_negative), new DialogCancelListener(this))
					.show();
			return true;
		}
		// Only Back is consumed; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Reads the static PhoneCallHelper.isCalling flag on every resume, so the notice reflects
		// call state changes made while the screen was away.
		if (PhoneCallHelper.isCalling)
			newNotice.show();
		else
			newNotice.hide();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Both popups are dismissed when the activity stops; the instances are kept and shown
		// again later.
		if (null != groupPopup && groupPopup.isShowing())
			groupPopup.dismiss();
		if (null != menuPopup && menuPopup.isShowing())
			menuPopup.dismiss();
	}

	public void showMenu(View v) {
		// The menu is built on the first call only, so menuNewNotice gets its initial state here;
		// after that only DataChangeReceiver hides it.
		if (null == menuPopup) {
			View convertView = getLayoutInflater().inflate(
					R.layout.right_menu_layout, null);
			Button addContactsBtn = (Button) convertView
					.findViewById(R.id.btn_addContacts);
			addContactsBtn.setOnClickListener(new AddContactClickListener(this));
			importButton = (Button) convertView
					.findViewById(R.id.btn_importContacts);
			importButton.setOnClickListener(new ImportContactsClickListener(this));
			Button delContactsBtn = (Button) convertView
					.findViewById(R.id.btn_delContacts);
			delContactsBtn
					.setOnClickListener(new ImportContactsAltClickListener(this));
			menuNewNotice = (JYNewNoticeLayout) convertView
					.findViewById(R.id.newNotice);
			if (PhoneCallHelper.isCalling)
				menuNewNotice.show();
			else
				menuNewNotice.hide();
			syncButton = (Button) convertView.findViewById(R.id.btn_syncContacts);
			syncButton.setOnClickListener(new ContactsSyncClickListener(this));
			menuPopup = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			menuPopup.setFocusable(true);
			Drawable drawable = getResources().getDrawable(R.drawable.select_backgroud_right);
			menuPopup.setBackgroundDrawable(drawable);
			menuPopup.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
		}
		// Shown below the menu button, shifted 70 px to the left.
		menuPopup.showAsDropDown(v, -70, 0);
	}

	public void titleClick(View v) {
		boolean selected = title_text.isSelected();
		if (groupPopup == null) {
			DBManager db = DBManager.getInstance();
			groups = db.getContactGroups();
			groups.add(0, new ScoreEntry(-2, "全部"));
			View convertView = getLayoutInflater().inflate(
					R.layout.group_pop_layout, null);
			JYMaxHeightListView lv_group = (JYMaxHeightListView) convertView.findViewById(R.id.lv_group);
			ImageButton btn_manageGroup = (ImageButton) convertView.findViewById(R.id.btn_manageGroup);
			btn_manageGroup.setOnClickListener(new ManageGroupClickListener(this));
			lv_group.setOnItemClickListener(new ContactsGroupItemClickListener(this, db));
			lv_group.setAdapter(groupAdapter);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// Caps the group list at the screen height divided by 2.5; a 1920 px display gives 768
			// px.
			lv_group.setMaxHeight((int) (wm.getDefaultDisplay().getHeight() / 2.5));
			groupPopup = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			groupPopup.setFocusable(true);
			Drawable drawable = getResources().getDrawable(R.drawable.select_group_backgroud);
			groupPopup.setBackgroundDrawable(drawable);
			groupPopup.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
			groupPopup.setOnDismissListener(new ContactsPopupDismissListener(this));
		}
		// A title that is not selected opens the popup just below the title view, at its screen
		// top plus its height. A selected title closes the popup, and the selected flag is then
		// flipped.
		if (!selected) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int location_y = location[1];
			int height = v.getHeight();
			groupPopup.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location_y + height);
		} else {
			groupPopup.dismiss();
		}
		title_text.setSelected(!selected);
	}

	public static class DataChangeReceiver extends BroadcastReceiver {
		final ContactsActivity activity;
		public DataChangeReceiver(ContactsActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "type" extra defaults to 0. Only -1 hides both notices and clears
			// PhoneCallHelper.isCalling; every other value posts message 123.
			int type = intent.getIntExtra("type", 0);
			if (type == -1) {
				activity.newNotice.hide();
				if (null != activity.menuNewNotice)
					activity.menuNewNotice.hide();
				PhoneCallHelper.isCalling = false;
			} else {
				activity.handler.sendEmptyMessage(123);
			}
		}
	}
}
