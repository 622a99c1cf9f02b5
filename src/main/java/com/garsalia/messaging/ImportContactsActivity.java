/*
 * Lets the user pick contacts from a letter-indexed, searchable list and then delete them, import
 * them into a group on the server, or return them to the caller, depending on the integer "type"
 * extra (10, 11 or 12). onCreate reads the extras, and initView sets up the labels, the side bar
 * and the list, then starts loading contacts on a thread or from the database. Checked contacts
 * collect in checkedContacts, which check and the click listeners fill. dealContacts then branches
 * on type into a delete confirmation, a group-choice dialog that leads to importContacts, or a
 * result intent. filterContacts, matchContact and extractInitials do the search, rewriting each
 * matching contact's pinyin and sync state for display.
 */
package com.garsalia.messaging;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectInstance;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.adapter.CustomerListAdapter;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.view.HideBarRunnable;
import com.garsalia.ytx.view.HideTextRunnable;
import com.garsalia.ytx.view.JYMaxHeightListView;
import com.garsalia.ytx.view.JYSideBar;
import com.garsalia.ytx.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportContactsActivity extends JYActivity {
	@InjectView(id = R.id.lv_addressBook)
	ListView lv_addressBook;
	@InjectView(id = R.id.sideBar)
	JYSideBar sideBar;
	@InjectView(id = R.id.tvLetter)
	TextView overlay;
	@InjectView(id = R.id.btn_commit)
	private Button btn_commit;
	@InjectView(id = R.id.btn_checkAll, click = "check")
	private ToggleButton btn_checkAll;
	@InjectView(id = R.id.edt_search)
	EditText edt_search;
	Dialog groupDialog;
	GroupAdapter groupAdapter = new GroupAdapter(this);
	List<ScoreEntry> groupList;
	ArrayList<ScoreEntry> groups;
	PopupWindow groupPopup;
	@InjectInstance
	private ArrayList<Contact> searchContacts;
	@InjectView(id = R.id.btn_confirm, click = "dealContacts")
	Button btn_confirm;
	@InjectInstance
	ArrayList<Contact> checkedContacts;
	/**
	 * Mode chosen by the launching intent; -1 when the extra is absent, in which case no label
	 * branch in initView matches.
	 */
	int type = -1;
	@InjectView(id = R.id.tv_title)
	TextView tv_title;
	@InjectView(id = R.id.iv_back)
	private ImageButton btn_back;
	CustomerListAdapter adapter;
	List<Contact> allContacts = new ArrayList<Contact>();
	DBManager contactManager;
	com.garsalia.ytx.view.LoadingDialog loadingDialog;
	com.garsalia.ytx.view.LoadingDialog importDialog;
	HideBarRunnable hideSideBarTask;
	HideTextRunnable hideOverlayTask;
	Handler handler = new ImportContactsHandler(this);
	Drawable clearDrawable;
	Drawable searchDrawable;
	/**
	 * Upper bound on selections for type 12; -1 means no limit is enforced.
	 */
	private int maxChoiceCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_contacts);
		Intent intent = getIntent();
		// Both extras default to -1, so a launch without them falls into the else branches below.
		type = intent.getIntExtra("type", -1);
		maxChoiceCount = intent.getIntExtra("maxChoiceCount", -1);
		initView();
	}

	private void initView() {
		if (type == 10) {
			btn_confirm.setText(R.string.str_del);
			tv_title.setText("全部 ");
		} else if (type == 11) {
			btn_confirm.setText(R.string.str_import);
			tv_title.setText(R.string.str_importContacts);
		} else if (type == 12) {
			btn_confirm.setText(R.string.str_select);
			tv_title.setText("全部 ");
		}
		// Every mode except import gets a clickable title with a dropdown arrow that opens the
		// group popup in titleClick.
		if (type != 11) {
			tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.arrow_selector), null);
			tv_title.setOnClickListener(new TitleClickListener(this));
		}
		btn_commit.setVisibility(View.GONE);
		btn_checkAll.setVisibility(View.VISIBLE);
		sideBar.setTextColor("#ffffff");
		hideSideBarTask = sideBar.createTouchHelper();
		hideOverlayTask = sideBar.createFadeOut(overlay);
		// The side bar is hidden after 3000 ms unless touch handling reposts the task.
		handler.postDelayed(hideSideBarTask, 3000);

		lv_addressBook.setOnTouchListener(new SideBarTouchListener2(this));

		sideBar.setListener(new SideBarLetterListener2(this, (byte) 0));

		lv_addressBook.setOnItemClickListener(itemClickListener);
		adapter = new CustomerListAdapter(this, allContacts, true);
		lv_addressBook.setAdapter(adapter);

		loadingDialog = LoadingDialog.show(this, "通讯录加载", "  正在加载...   ", false);

		if (contactManager == null) {
			contactManager = DBManager.getInstance();
		}

		// Type 11 loads on a background thread; type 10 reads the group with id -3 synchronously
		// and still goes through the handler as message what=1, so list updates happen on the
		// handler's thread in both cases.
		if (type == 11) {
			new Thread(new ContactLoadTask(this)).start();
		} else if (type == 10) {
			ArrayList<Contact> groups_temp = contactManager
					.getContactsByGroup(-3);
			Message message = new Message();
			message.obj = groups_temp;
			message.what = 1;
			handler.sendMessage(message);
		} else {
			new Thread(new ContactSelectionTask(this)).start();
		}

		btn_back.setOnClickListener(new FinishClickListener(this));
	}

	AdapterView.OnItemClickListener itemClickListener = new ContactCheckClickListener(
			this);

	/**
	 * Applies the toggle to every item currently in the adapter, which may be a filtered subset.
	 * The contains checks keep checkedContacts free of duplicates and leave selections outside the
	 * current list untouched.
	 */
	public void check(View view) {
		if (btn_checkAll.isChecked()) {
			adapter.check(true);
			for (Contact contact : adapter.getItems()) {
				if (!checkedContacts.contains(contact)) {
					checkedContacts.add(contact);
				}
			}
		} else {
			adapter.check(false);
			for (Contact contact : adapter.getItems()) {
				if (checkedContacts.contains(contact)) {
					checkedContacts.remove(contact);
				}
			}
		}
		// Refreshes the confirm button with the current selection count using the mode's format
		// string; with 3 selected in type 10 the delContacts pattern is filled with 3.
		if (type == 10) {
			String str = String.format(
					getResources().getString(R.string.delContacts),
					checkedContacts.size());
			btn_confirm.setText(str);
		} else if (type == 11) {
			String str = String.format(
					getResources().getString(R.string.importContacts),
					checkedContacts.size());
			btn_confirm.setText(str);
		} else if (type == 12) {
			String str = String.format(
					getResources().getString(R.string.str_selectContacts),
					checkedContacts.size());
			btn_confirm.setText(str);
		}
	}

	/**
	 * 处理联系人事件
	 */
	public void dealContacts(View view) {
		// Deleting and importing both require a non-empty selection and otherwise show a toast.
		// Selecting returns even an empty list.
		switch (type) {
		case 10:
			if (checkedContacts != null && checkedContacts.size() != 0) {
				new AlertDialog.Builder(this)
						.setMessage("是否删除?")
						.setPositiveButton(
								getResources().getString(R.string.btn_positive),
								new ImportContactsOkListener(this))
						.setNegativeButton(
								getResources().getString(R.string.btn_negative),
								new DialogCancelListener2(this))
						.show();
			} else {
				ToastUtil.show(this, "请先选择要删除的联系人!");
			}
			break;
		case 11:
			if (checkedContacts != null && checkedContacts.size() != 0) {
				// A fresh GroupAdapter is built for this dialog, separate from the groupAdapter
				// field used by the title popup.
				groups = contactManager.getContactGroups();
				GroupAdapter adapter = new GroupAdapter(this);
				groupDialog = new Dialog(this, R.style.Style_Dialog);
				LayoutInflater inflater = getLayoutInflater();
				View windowView = inflater.inflate(R.layout.dialog_checkgroup,
						null);
				ListView lv_group = (ListView) windowView
						.findViewById(R.id.lv_group);
				EditText edt_groupName = (EditText) windowView
						.findViewById(R.id.edt_groupName);
				Button btn_choose = (Button) windowView
						.findViewById(R.id.btn_choose);
				lv_group.setAdapter(adapter);
				adapter.setGroups(groups);
				lv_group.setOnItemClickListener(new GroupItemClickListener(this));
				btn_choose.setOnClickListener(new GroupNameConfirmListener(
						this, edt_groupName));
				groupDialog.setContentView(windowView);
				groupDialog.show();
			} else {
				ToastUtil.show(this, "请先选择要导入的联系人!");
			}
			break;
		case 12:
			// With maxChoiceCount 5 and 6 checked, the toast is shown and the activity stays open.
			// With -1 the check is skipped.
			if (maxChoiceCount != -1 && checkedContacts.size() > maxChoiceCount) {
				ToastUtil.show(this, "此次最多添加" + maxChoiceCount + "位联系人!");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("selectContacts", checkedContacts);
			// Result code 1 carries the checked list under "selectContacts".
			setResult(1, intent);
			finish();
			break;
		}
	}

	/**
	 * 把选中的联系人导入到分组
	 */
	void importContacts(int groupId, String groupName) {
		importDialog = LoadingDialog.show(this, "正在导入联系人", "正在导入,请稍后", true);
		// A null group name is sent as an empty string instead of failing.
		if (TextUtils.isEmpty(groupName)) {
			groupName = "";
		}
		// -2 为"全部"
		if (groupId == -2) {
			groupId = 0;
		}
		// Each checked contact becomes an object with "name" and "mobile1". A JSONException stops
		// the loop, and whatever was added so far is still sent.
		JSONArray dataList = new JSONArray();
		try {
			for (Contact contact : checkedContacts) {
				JSONObject object = new JSONObject();
				object.put("name", contact.getName());
				object.put("mobile1", contact.getMobile());
				dataList.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("groupName", groupName));
		params.add(new BasicNameValuePair("groupId", String.valueOf(groupId)));
		params.add(new BasicNameValuePair("dataList", dataList.toString()));
		NetUtils.post(ApiUrls.IMPORT_CONTACTS, params, new ImportResultCallback(this));
	}

	/**
	 * 显示导入结果
	 */
	void showImportResult(String message) {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("导入结果")
				.setMessage(message).setPositiveButton("确定", null).create();
		// Dismissing the result dialog is handled by FinishOnDismissListener.
		dialog.setOnDismissListener(new FinishOnDismissListener(this));
		dialog.show();
	}

	/**
	 * 删除选中的联系人
	 */
	void deleteContacts() {
		// Joins each contact's getLevel value with commas and then drops the trailing comma, so
		// values 5 and 9 give "5,9". The same builder is passed to the callback.
		StringBuilder ids = new StringBuilder();
		for (Contact contact : checkedContacts) {
			ids.append(contact.getLevel());
			ids.append(",");
		}
		ids.deleteCharAt(ids.length() - 1);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ids", ids.toString()));
		NetUtils.get(ApiUrls.DELETE_CONTACTS, params, new DeleteContactCallback(this, ids));
	}

	/**
	 * Uses the title's selected state as an open/closed toggle: the popup is built once on first
	 * use, shown when unselected, dismissed when selected, and the state is flipped at the end.
	 */
	public void titleClick(View view) {
		boolean selected = tv_title.isSelected();
		if (groupPopup == null) {
			groupList = DBManager.getInstance().getContactGroups();
			// Inserting "全部" at index 0 shifts the database groups by one position in the popup
			// list.
			groupList.add(0, new ScoreEntry(-2, "全部"));
			View popupView = getLayoutInflater().inflate(
					R.layout.group_pop_layout, null);
			JYMaxHeightListView lv_group = (JYMaxHeightListView) popupView
					.findViewById(R.id.lv_group);
			hideView((ImageButton) popupView.findViewById(R.id.btn_manageGroup));
			Button btn_selLocalContacts = (Button) popupView
					.findViewById(R.id.btn_selLocalContacts);
			if (type == 12) {
				showView(btn_selLocalContacts);
			}
			btn_selLocalContacts.setOnClickListener(new LocalContactsFilterListener(this));
			lv_group.setOnItemClickListener(new GroupFilterItemClickListener(this));
			lv_group.setAdapter(groupAdapter);
			groupAdapter.setGroups(groupList);
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int height = windowManager.getDefaultDisplay().getHeight();
			int width = windowManager.getDefaultDisplay().getWidth();
			// Caps the list at 40% of screen height, so a 1920-pixel-tall display allows 768
			// pixels. In delete mode the popup width is two thirds of the screen, for example 720
			// pixels on a 1080-wide display.
			lv_group.setMaxHeight((int) (height / 2.5));
			if (type == 10) {
				groupPopup = new PopupWindow(popupView, (int) (width / 1.5),
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				groupPopup = new PopupWindow(popupView,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			groupPopup.setFocusable(true);
			Drawable drawable = getResources().getDrawable(
					R.drawable.select_group_backgroud);
			groupPopup.setBackgroundDrawable(drawable);
			groupPopup.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
			groupPopup.setOnDismissListener(new TitleDeselectListener(this));
		}
		if (!selected) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int y = location[1];
			int height = view.getHeight();
			// Places the popup directly under the title view, at its top edge plus its height.
			groupPopup.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y + height);
		} else {
			groupPopup.dismiss();
		}
		tv_title.setSelected(!selected);
	}

	/**
	 * 侧边栏字母查找
	 */
	public final int positionOf(String position) {
		// Linear scan over the adapter's current items. It returns the first contact whose
		// initials equal the letter, ignoring case, or -1 when none does.
		for (int i = 0; i < adapter.getItemList().size(); i++) {
			Contact contact = adapter.getItemList().get(i);
			if (contact.getInitials().equalsIgnoreCase(position)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 过滤联系人
	 */
	public final void filterContacts(String keyword) {
		// searchContacts is reused and cleared on every call, and the results are then pushed into
		// the adapter. The matched Contact objects themselves are changed through setPinyin and
		// setSyncState.
		searchContacts.clear();
		// Keywords starting with 0, 1 or + are treated as phone numbers. The field searched
		// depends on each contact's getPageSize value, falling back to getMobile.
		if (keyword.toString().startsWith("0")
				|| keyword.toString().startsWith("1")
				|| keyword.toString().startsWith("+")) {

			for (Contact contact : allContacts) {
				String str = "";
				switch (contact.getPageSize()) {
				case 10:// 手机号
					str = contact.getMobile();
					break;
				case 11:// 备用手机
					str = contact.getBackupPhone1();
					break;
				case 12:// 住宅电话
					str = contact.getHomeMobile();
					break;
				case 13:// 办公电话
					str = contact.getOfficePhoneKey();
					break;
				case 14:// 备用电话
					str = contact.getBackupPhone2Key();
					break;
				case 15:// 住宅电话
					str = contact.getHomePhoneKey();
					break;
				default:
					str = contact.getMobile();
					break;
				}
				if (str.contains(keyword)) {
					contact.setPinyin(keyword);
					contact.setSyncState(0);
					searchContacts.add(contact);
				}
			}
			adapter.replaceItems(searchContacts);
		} else if (DateUtils.isChinese(keyword)) {
			for (Contact contact : allContacts) {
				if (contact.getName().contains(keyword)) {
					contact.setPinyin(keyword);
					contact.setSyncState(4);
					searchContacts.add(contact);
				}
			}
			adapter.replaceItems(searchContacts);
			return;
		} else {
			// Other input is turned into a dash-separated pattern: each digit is replaced by the
			// letterHints entry at that digit's index, and other characters are kept. For example
			// "zs" becomes "z-s".
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < keyword.length(); i++) {
				buffer.append(keyword.charAt(i) <= '9'
						&& keyword.charAt(i) >= '0' ? CustomerListAdapter.letterHints[keyword
						.charAt(i) - '0']
						: keyword.charAt(i));
				if (i != keyword.length() - 1) {
					buffer.append("-");
				}
			}
			for (Contact contact : allContacts) {
				// A pinyin match gets state 1 but is listed only if matchContact left a non-empty
				// pinyin. Otherwise the mobile number is searched for the raw keyword and tagged
				// with state 0.
				if (matchContact(buffer.toString(), contact, keyword)) {
					if (!TextUtils.isEmpty(contact.getPinyin())) {
						contact.setSyncState(1);
						searchContacts.add(contact);
					}
				} else {
					if (contact.getMobile().contains(keyword)) {
						contact.setSyncState(0);
						contact.setPinyin(keyword);
						searchContacts.add(contact);
					}
				}
			}
			adapter.replaceItems(searchContacts);
		}
	}

	/**
	 * Tries two patterns against the full pinyin. Any exception, such as a keyword that forms an
	 * invalid regex, yields false.
	 */
	private static boolean matchContact(String str, Contact c, String key) {
		// 拼音为空，返回false
		if (TextUtils.isEmpty(c.getFullPinyin())) {
			return false;
		}
		try {
			String fullPinyin = "";
			// For keywords under 6 characters, "z-s" becomes "^Z[*+#a-z]*S". Against "ZhangSan"
			// this matches "ZhangS", whose capitals "ZS" are kept as the key for extractInitials.
			if (key.length() < 6) {
				Matcher m = Pattern.compile(
						"^" + str.toUpperCase().replace("-", "[*+#a-z]*"))
						.matcher(c.getFullPinyin());
				// 包含返回true 不然查找搜索结果
				if (m.find()) {
					String temp = m.group();
					for (int i = 0; i < temp.length(); i++) {
						if (temp.charAt(i) >= 'A' && temp.charAt(i) <= 'Z') {
							fullPinyin += temp.charAt(i);
						}
					}
					c.setPinyin(extractInitials(c, fullPinyin).toString());
					return true;
				}
			}

			// 如果不包含则使用忽略大小写正则
			Pattern compile = Pattern.compile(str.replace("-", ""),
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = compile.matcher(c.getFullPinyin());
			if (matcher.find()) {
				c.setPinyin(extractInitials(c, matcher.group()).toString());
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * 提取拼音首字母
	 * 
	 * @param c
	 *            联系人
	 * @param key
	 *            过滤的key
	 * @return 首字母
	 */
	private static StringBuilder extractInitials(Contact c, String key) {
		// Splits the pinyin into syllables at capital letters, so "ZhangSan" becomes
		// ["Zhang","San"], and splits the key the same way, so "ZS" becomes ["Z","S"]. Each
		// syllable that starts with any key piece adds the name character at the same index, so
		// name "张三" yields "张三". This depends on the name having one character per syllable, in
		// the same order.
		String fullPinyin = c.getFullPinyin().replaceAll("[A-Z]", " $0")
				.replaceFirst(" ", "");
		key = key.replaceAll("[A-Z]", " $0").replaceFirst(" ", "");
		StringBuilder initials = new StringBuilder();
		String[] split = fullPinyin.split(" ");
		String[] split2 = key.split(" ");
		for (int i = 0; i < split.length; i++) {
			for (int j = 0; j < split2.length; j++) {
				if (split[i].startsWith(split2[j])) {
					initials.append(c.getName().charAt(i));
					break;
				}
			}
		}
		return initials;
	}

}
