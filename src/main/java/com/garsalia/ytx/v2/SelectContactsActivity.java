/*
 * Contact picker that returns the chosen contacts and departments to its caller. onCreate reads
 * the intent options, picks tab names from showType, wires the side bar, adapters and click
 * listeners, then calls loadContacts. loadContacts chooses a data source by listMode. An empty
 * cache starts a background load task; a filled cache is reused and message 1 goes to handler.
 * Mode 104 builds the office list once. Selections build up in checkedContacts, and per-key
 * check-all states in checkStates. confirmClick returns both lists with result code 1 unless the
 * selection limit is exceeded.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectInstance;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.view.TitleTabView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.adapter.AddressBookAdapter;
import com.garsalia.ytx.adapter.OfficeAdapter;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OptionItem;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.HideBarRunnable;
import com.garsalia.ytx.view.HideTextRunnable;
import com.garsalia.ytx.view.JYLoadingStateLayout;
import com.garsalia.ytx.view.JYSideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SelectContactsActivity extends JYActivity {
	@InjectView(id = R.id.fl_loading)
	JYLoadingStateLayout fl_loading;
	@InjectView(id = R.id.frame_main)
	View frame_main;
	@InjectView(id = R.id.titletabview)
	private TitleTabView titletabview;
	@InjectView(id = R.id.btn_confirm)
	Button btn_confirm;
	@InjectView(id = R.id.btn_checkAll)
	ToggleButton btn_checkAll;
	/**
	 * Set in onCreate from showType and passed to titletabview.
	 */
	private String[] tabNames;// 导航栏Tab子项

	/** 选中的联系人 */
	@InjectInstance
	ArrayList<Contact> checkedContacts;
	/** 选中部门 **/
	@InjectInstance
	ArrayList<OptionItem> checkedOffices;

	@InjectView(id = R.id.sideBar)
	JYSideBar sideBar;
	@InjectView(id = R.id.tvLetter)
	TextView overlay;
	HideBarRunnable overlayHider;
	HideTextRunnable sideBarOverlay;

	@InjectView(id = R.id.lv_addressGroup)
	ListView lv_addressGroup;
	@InjectView(id = R.id.lv_office)
	private ListView lv_office;
	@InjectView(id = R.id.lv_addressBook)
	ListView lv_addressBook;
	@InjectView(id = R.id.layout_office)
	View layout_office;
	@InjectView(id = R.id.btn_confirm_office)
	Button btn_confirm_office;
	// 界面显示数据集合
	List<Contact> displayedContacts = new ArrayList<Contact>();
	// 缓存主界面数据集合
	List<Contact> cachedContacts;
	// 缓存本地通讯录联系人
	List<Contact> cachedPhoneContacts;
	// 缓存联系组联系人
	List<Contact> cachedGroupContacts;
	/**
	 * Keys are the currentKey values in effect when check() ran. updateCheckAllButton treats the
	 * text before the first "-" as the parent key.
	 */
	HashMap<String, Boolean> checkStates = new HashMap<String, Boolean>();
	String currentKey;

	/**
	 * loadContacts also handles 104, which builds the office list instead of a contact list.
	 */
	int listMode = 101;// 101-企业通讯录;102-联系组;103-本地通讯录
	boolean checkAll;
	List<ScoreEntry> groupItems = new ArrayList<ScoreEntry>();
	int currentPosition;// 当前点击的分组索引
	AddressBookAdapter contactAdapter;
	BaseAdapter groupAdapter = new GroupListAdapter(this);
	private List<OptionItem> officeList;
	OfficeAdapter officeAdapter;
	Handler handler = new SelectContactsHandler(this);
	AdapterView.OnItemClickListener groupItemClickListener = new GroupItemClickListener(
			this);
	AdapterView.OnItemClickListener contactItemClickListener = new ContactItemClickListener(
			this);
	AdapterView.OnItemClickListener officeItemClickListener = new OfficeItemClickListener(
			this);
	DBManager dataManager;

	private boolean showPosition;
	/**
	 * -1, the default when the intent gives none, means no limit in confirmClick.
	 */
	int maxChoiceCount;// 最大可以选择的联系人数量
	int showType;// 显示列表类型
	boolean showAllNumber;// 是否显示联系人的所有号码
	HashSet<String> defaultCheckSet;// 默认的需要选中的号码集合;
	boolean needChoiceSelf;//是否显示自己的电话号码

	final void loadContacts() {
		if (listMode == 104) {
			// Built only on the first visit. An "all people" entry is put at index 0 ahead of the
			// database groups.
			if (officeList == null) {
				officeList = dataManager.getGroupOptions();
				officeList.add(0, new OptionItem("所有人"));
				officeAdapter = new OfficeAdapter(getActivity(), officeList);
				lv_office.setAdapter(officeAdapter);
				lv_office.setOnItemClickListener(officeItemClickListener);
			}
		} else {
			fl_loading.showLoading("正在加载通讯录…");
			// Sets currentKey to the mode's number as text, e.g. "101", so check() records
			// check-all state per mode.
			currentKey = listMode + "";
			switch (listMode) {
			case 101:
				if (cachedContacts == null) {
					new Thread(new LoadAddressListTask(this)).start();
				} else {
					// The cached list object itself is reused, not copied.
					displayedContacts = cachedContacts;
					handler.sendEmptyMessage(1);
				}
				// groupItems is replaced on each call before the "all" entry is added below. In
				// mode 103 the list starts empty, so that entry is its only item.
				groupItems = dataManager.getContactGroupList();
				break;
			case 102:
				if (cachedGroupContacts == null) {
					new Thread(new LoadLocalContactsTask(this)).start();
				} else {
					displayedContacts = cachedGroupContacts;// 缓存联系组联系人
					handler.sendEmptyMessage(1);
				}
				groupItems = dataManager.getContactGroups();
				break;
			case 103:
				loadPhoneContacts();
				groupItems = new ArrayList<ScoreEntry>();
				break;
			}
			// Every mode except 104 gets this "all" entry with id -2 at index 0, matching
			// currentPosition reset to 0.
			groupItems.add(0, new ScoreEntry(-2, "全部"));
			groupAdapter.notifyDataSetChanged();
			currentPosition = 0;
		}
	}

	/**
	 * 根据当前分组及其上级分组的全选状态刷新全选按钮
	 */
	static void updateCheckAllButton(SelectContactsActivity activity, String key) {
		// Example: key "101-3" has parent "101". If "101" is true, the result is true unless
		// "101-3" is stored as false. With no true parent the key's own state decides, and a
		// missing one means unchecked. A key with no "-" is its own parent.
		Boolean checked = activity.checkStates.get(key);
		String parentKey = key.split("-")[0];
		Boolean parentChecked = activity.checkStates.get(parentKey);
		if (parentChecked != null && parentChecked) {
			if (checked != null && !checked) {
				checked = false;
			} else {
				checked = true;
			}
		}
		if (checked != null) {
			if (checked) {
				activity.btn_checkAll.setChecked(true);
			} else {
				activity.btn_checkAll.setChecked(false);
			}
		} else {
			activity.btn_checkAll.setChecked(false);
		}
	}

	final void loadPhoneContacts() {
		if (cachedPhoneContacts == null) {
			new Thread(new LoadContactsTask(this)).start();
		} else {
			displayedContacts = cachedPhoneContacts;
			handler.sendEmptyMessage(1);
		}
	}

	final public int indexOfContact(String initial) {
		// Linear scan over the adapter's records, ignoring case. Returns the first index whose
		// initials match, or -1 if none do.
		for (int i = 0; i < contactAdapter.getRecords().size(); i++) {
			Contact contact = contactAdapter.getRecords().get(i);
			if (contact.getInitials().equalsIgnoreCase(initial)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 方法描述：点击全选
	 */
	public void check(View view) {
		// Adds or removes every contact the adapter currently lists, checking contains() first to
		// avoid duplicates. Example: 3 already chosen, then checking a group of 5 that holds 1 of
		// them gives 7.
		boolean checked = ((ToggleButton) view).isChecked();// 是否选中
		if (checked) {
			contactAdapter.check(true);
			List<Contact> contacts = contactAdapter.getContacts();
			for (Contact contact : contacts) {
				if (!checkedContacts.contains(contact)) {
					checkedContacts.add(contact);
				}
			}
		} else {
			contactAdapter.check(false);
			List<Contact> contacts = contactAdapter.getContacts();
			for (Contact contact : contacts) {
				if (checkedContacts.contains(contact)) {
					checkedContacts.remove(contact);
				}
			}
		}
		checkStates.put(currentKey, checked);
		btn_confirm.setText("确定 [" + checkedContacts.size() + "]");// 选中人数
	}

	/**
	 * 方法描述：点击确定
	 */
	public void confirmClick(View view) {
		// Example: with a limit of 10 and 11 chosen, a toast appears and the screen stays open.
		if (maxChoiceCount != -1 && checkedContacts.size() > maxChoiceCount) {
			ToastUtil.show("此次最多添加" + maxChoiceCount + "位联系人!");
		} else {
			Intent intent = new Intent();
			intent.putExtra("selectContacts", checkedContacts);
			intent.putExtra("selectOffices", checkedOffices);
			intent.putExtra("isCheckAll", checkAll);
			// The result code is 1, not RESULT_OK (-1), so callers must test for 1.
			setResult(1, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_sel_contacts);
		((TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment)).setTitle("选择联系人");

		// A missing showType (-1) falls through to the two-tab default.
		showType = getIntent().getIntExtra("showType", -1);
		showAllNumber = getIntent().getBooleanExtra("isShowAllNumber", true);
		showPosition = getIntent().getBooleanExtra("isShowPosition", false);
		needChoiceSelf = getIntent().getBooleanExtra("isNeedChoiceSelf", false);
		// Stays null when the caller supplies no set.
		defaultCheckSet = (HashSet<String>) getIntent().getSerializableExtra("defaultCheckSet");
		titletabview.setOnTabClickListener(new TabClickListener(this));
		if (showType == 104) {//仅显示企业通讯录
			tabNames = new String[] { "企业通讯录" };
			hideView(titletabview);
		} else if (showType == 106) {
			tabNames = new String[] { "企业通讯录" };
			hideView(titletabview);
		} else if (showType == 107) {//仅显示企业通讯录和部门
			tabNames = new String[] { "企业通讯录", "部门" };
			hideView(btn_checkAll);
		} else if (showType == 108) {
			tabNames = new String[] { "手机通讯录" };
			hideView(btn_checkAll);
			// Setting listMode before loadContacts runs makes phone contacts load first in this
			// mode.
			listMode = 103;
		} else {
			tabNames = new String[] { "企业通讯录", "手机通讯录" };
		}
		titletabview.setTabNames(tabNames);

		maxChoiceCount = getIntent().getIntExtra("maxChoiceCount", -1);
		sideBar.setTextColor("#ffffff");
		overlayHider = sideBar.createTouchHelper();
		sideBarOverlay = sideBar.createFadeOut(overlay);
		// Schedules the side-bar helper to run 3000 ms after creation.
		handler.postDelayed(overlayHider, 3000);
		lv_addressBook.setOnTouchListener(new SideBarTouchListener(this));
		sideBar.setListener(new SideBarLetterListener(this, (byte) 0));
		lv_addressBook.setOnItemClickListener(contactItemClickListener);

		// Must be assigned before loadContacts, which reads group data from it.
		dataManager = DBManager.getInstance();
		contactAdapter = new AddressBookAdapter(this, displayedContacts,
				showPosition);
		lv_addressBook.setAdapter(contactAdapter);

		lv_addressGroup.setAdapter(groupAdapter);
		// 默认选中第一个分组
		lv_addressGroup.post(new SelectFirstGroupTask(this));

		lv_addressGroup.setOnItemClickListener(groupItemClickListener);

		loadContacts();
	}
}
