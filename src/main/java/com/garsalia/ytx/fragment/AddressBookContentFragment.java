/*
 * Shows a contact list in one of three modes, loads the contacts on a background thread, filters
 * them as the user types, and lets the user jump to a letter through a side bar. onCreateView
 * wires the views and listeners and then calls loadContacts, which picks an adapter, a title and a
 * loader task from mode. The handler, receiver and listener objects are built with the fragment
 * itself, so they can reach its package-private fields such as contacts, adapter and mode.
 * filterContacts rebuilds matchedContacts from contacts on each call and writes the text to
 * highlight into each matching contact. setMode only takes full effect if it is called before
 * onCreateView.
 */
package com.garsalia.ytx.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.adapter.AddressBookAdapter;
import com.garsalia.ytx.adapter.ContactAdapter;
import com.garsalia.ytx.adapter.CustomerListAdapter;
import com.garsalia.ytx.adapter.RecordListCallback;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OptionItem;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.view.HideBarRunnable;
import com.garsalia.ytx.view.HideTextRunnable;
import com.garsalia.ytx.view.JYLoadingStateLayout;
import com.garsalia.ytx.view.JYMaxHeightListView;
import com.garsalia.ytx.view.JYSideBar;
import com.garsalia.ytx.view.RecordListview;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通讯录内容
 */
public class AddressBookContentFragment extends Fragment
{
	// 滑动列表控件
	RecordListview	listView;
	// 加载与空白页面集成控件
	JYLoadingStateLayout	loadingLayout;
	TextView		titleView;
	ImageButton		backButton;
	ImageButton		menuButton;
	// 索引字母提示
	TextView		letterView;
	// 索引栏
	JYSideBar			sideBar;
	EditText		searchEdit;

	Drawable		closeDrawable;
	Drawable		searchDrawable;
	/**
	 * Set in onCreateView from DBManager.getInstance(); the group popup reads department or group
	 * options from it.
	 */
	DBManager contactManager;

	/**
	 * Replaced on every loadContacts call; it must also be a BaseAdapter, because loadContacts
	 * casts it to one for the list view.
	 */
	RecordListCallback			adapter;
	String			keyword		= null;

	/**
	 * Both runnables come from the side bar in onCreateView; sideBarHider is first posted to run
	 * three seconds after the view is created.
	 */
	HideBarRunnable	sideBarHider;
	HideTextRunnable	letterOverlay;

	/**
	 * Rebuilt on each toggleGroupPopup call; departments is filled in mode 101 and groups in the
	 * other modes, and each gets a "全部" entry at index 0.
	 */
	PopupWindow					groupPopup;
	List<ScoreEntry>	   groups;
	List<OptionItem> departments;
	/**
	 * 通讯录显示模式
	 */
	int	mode	= 101;
	/**
	 * 全部联系人列表
	 */
	List<Contact> contacts = new ArrayList<Contact>();
	/**
	 * 已匹配的用户列表
	 */
	private ArrayList<Contact>	matchedContacts	= new ArrayList<Contact>();

	/**
	 * 是否搜索模式中
	 */
	boolean			searching	= false;

	/**
	 * 是否允许使用头部刷新
	 */
	private boolean headRefreshEnabled = true;

	/**
	 * 监听联系人发生变化后更新界面
	 */
	private BroadcastReceiver	receiver	= new SyncErrorReceiver(this);

	/**
	 * 界面消息处理
	 */
	Handler handler = new ContentFragmentHandler(this);

	/**
	 * 点击事件监听器,供所有需要点击事件的控件调用监听
	 */
	private View.OnClickListener		clickListener		= new TitleClickListener(this);

	/**
	 * Shared adapter for the group popup list, which is set again every time the popup is rebuilt.
	 */
	BaseAdapter					groupAdapter		= new ContactListAdapter(this);
	private AdapterView.OnItemClickListener	itemClickListener	= new ContactItemClickListener2(this);

	/**
	 * 列表触摸监听器
	 */
	private View.OnTouchListener		touchListener		= new SideBarTouchListener(this);

	/**
	 * 如果当前搜索字符或字符串能够在某个联系人姓名中进行缩写匹配，将匹配正则表达式链接到联系人信息中
	 * @param regex 由搜索内容转换成的匹配串，字符间以"-"分隔
	 * @param record 联系人
	 * @param input 原始搜索内容
	 * @return 是否匹配
	 */
	private static boolean matchAndHighlight(String regex, Contact record, String input)
	{
		// Contacts without a full pinyin never match, so matchedInitials never has to split an
		// empty string.
		if (TextUtils.isEmpty(record.getFullPinyin()))
			return false;
		// Any exception, such as a pattern that the regex engine rejects from user input, turns
		// into "no match".
		try
		{
			String regex2 = null;
			// 长度小于6的直接按缩写高亮显示
			if (input.length() < 6)
			{
				// The match is anchored at the start and allows lowercase letters and *+# between
				// the letters, e.g. regex "z-s" becomes "^Z[*+#a-z]*S", which finds "ZhangS" in
				// "ZhangSan".
				regex2 = "^" + regex.toUpperCase().replace("-", "[*+#a-z]*");
				Matcher matcher = Pattern.compile(regex2).matcher(record.getFullPinyin());
				if (matcher.find())
				{
					String shortName = "";
					String group = matcher.group();
					// Only capitals are kept, so "ZhangS" gives "ZS", one letter per matched
					// syllable.
					for (int i = 0; i < group.length(); i++)
					{
						if (group.charAt(i) >= 'A' && group.charAt(i) <= 'Z')
						{
							shortName += group.charAt(i);
						}
					}
					record.setPinyin(matchedInitials(record, shortName).toString());
					return true;
				}
			}

			// 根据缩写的拼音再次匹配出拼音的完整写法
			regex2 = regex.replace("-", "");
			Matcher matcher = Pattern.compile(regex2, Pattern.CASE_INSENSITIVE).matcher(record.getFullPinyin());
			boolean result = matcher.find();
			if (result)
			{
				String group2 = matcher.group();
				record.setPinyin(matchedInitials(record, group2).toString());
			}

			return result;
		} catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * 返回匹配的拼音首字母列表实例
	 * @param record 联系人
	 * @param match 匹配到的拼音
	 * @return 与匹配拼音对应的姓名字符
	 */
	private static StringBuilder matchedInitials(Contact record, String match)
	{
		// 先将联系人的fullPinyin按大写字母拆分
		String fullPinyin = record.getFullPinyin().replaceAll("[A-Z]", " $0").replaceFirst(" ", "");
		// The match is split the same way, so each piece can be tested as a prefix of each
		// syllable.
		String match2 = match.replaceAll("[A-Z]", " $0").replaceFirst(" ", "");
		StringBuilder initials = new StringBuilder();
		String[] pinyins = fullPinyin.split(" ");
		String[] matches = match2.split(" ");
		// Syllable i is mapped to name character i, one character per syllable. The break adds at
		// most one character per syllable, so the result keeps name order; "ZS" against "ZhangSan"
		// yields both characters.
		for (int i = 0; i < pinyins.length; i++)
		{
			for (int j = 0; j < matches.length; j++)
			{
				if (pinyins[i].startsWith(matches[j]))
				{
					initials.append(record.getName().charAt(i));
					break;
				}
			}
		}
		return initials;
	}

	/**
	 * 加载通讯录信息
	 */
	final void loadContacts()
	{
		// The loading message is shown before the loader thread starts, so the list never appears
		// blank without a state.
		loadingLayout.showMessage("正在加载联系人…");
		switch (mode)
		{
			// Modes 101 and 102 get the title arrow because they have a group popup;
			// toggleGroupPopup ignores mode 103.
			case 101:
				adapter = new ContactAdapter(getActivity(), contacts);
				titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.book_title_arrow_selector, 0);
				titleView.setText("企业通讯录 ");
				new Thread(new LoadContactsTask2(this)).start();
				break;
			case 102:
				adapter = new AddressBookAdapter(getActivity(), contacts);
				titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.book_title_arrow_selector, 0);
				titleView.setText("商务通讯录 ");
				new Thread(new SelectContactsTask(this)).start();
				break;
			case 103:
				adapter = new AddressBookAdapter(getActivity(), contacts);
				titleView.setText("本机通讯录");
				new Thread(new LoadContactsTask(this)).start();
				break;
			// Any other mode starts no loader and leaves adapter at its previous value.
			default:
				break;
		}

		listView.setAdapter((BaseAdapter) adapter);
	}

	/**
	 * 显示或关闭分组选择弹窗，本机通讯录模式下不处理
	 */
	static void toggleGroupPopup(AddressBookContentFragment fragment)
	{
		// The popup exists only for the group-based modes; in mode 103 a title click does nothing
		// here.
		if (fragment.mode != 103)
		{
			// The title's selected state records whether the popup is open, and it is flipped at
			// the end of each call.
			boolean selected = fragment.titleView.isSelected();
			if (fragment.mode == 101)
			{
				// The options are fetched again on each call, so "全部" at index 0 is always the
				// "all" entry above the stored groups.
				fragment.departments = fragment.contactManager.getGroupOptions();
				fragment.departments.add(0, new OptionItem("全部"));
			} else
			{
				fragment.groups = fragment.contactManager.getContactGroups();
				fragment.groups.add(0, new ScoreEntry(-2, "全部"));
			}
			View popupView = fragment.getActivity().getLayoutInflater().inflate(R.layout.group_pop_layout, null);
			JYMaxHeightListView groupList = (JYMaxHeightListView) popupView.findViewById(R.id.lv_group);
			ImageButton manageButton = (ImageButton) popupView.findViewById(R.id.btn_manageGroup);
			manageButton.setOnClickListener(new ManageGroupClickListener(fragment));
			groupList.setOnItemClickListener(new ContactItemClickListener(fragment));
			groupList.setAdapter(fragment.groupAdapter);
			// "window" is Context.WINDOW_SERVICE.
			WindowManager windowManager = (WindowManager) fragment.getActivity().getSystemService("window");
			int height = windowManager.getDefaultDisplay().getHeight();
			// On a 1080×1920 screen the width is 1080/1.6 − 100 = 575 px and the list's height is
			// capped at 1920/2.5 = 768 px.
			int width = (int) (windowManager.getDefaultDisplay().getWidth() / 1.6) - 100;
			groupList.setMaxHeight((int) (height / 2.5));
			if (fragment.mode == 101)
			{
				manageButton.setVisibility(View.GONE);
				// -2 is ViewGroup.LayoutParams.WRAP_CONTENT; only mode 101 uses a fixed width and
				// hides the manage button.
				fragment.groupPopup = new PopupWindow(popupView, width, -2);
			} else
			{
				fragment.groupPopup = new PopupWindow(popupView, -2, -2);
			}
			fragment.groupPopup.setFocusable(true);
			Drawable background = fragment.getResources().getDrawable(R.drawable.select_group_backgroud);
			fragment.groupPopup.setBackgroundDrawable(background);
			fragment.groupPopup.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
			fragment.groupPopup.setOnDismissListener(new PopupDismissListener(fragment));
			if (!selected)
			{
				int[] location = new int[2];
				fragment.titleView.getLocationOnScreen(location);
				int top = location[1];
				int titleHeight = fragment.titleView.getHeight();
				// 在标题下方水平居中显示
				fragment.groupPopup.showAtLocation(fragment.titleView, 49, 0, top + titleHeight);
			} else
			{
				fragment.groupPopup.dismiss();
			}
			fragment.titleView.setSelected(!selected);
		}
	}

	/**
	 * 查询特定字母在通讯录中的索引位置
	 * @param letter 索引字母
	 * @return 索引位置，未找到时为-1
	 */
	public final int indexOfContact(String letter)
	{
		// Linear scan that returns the first record whose initials equal the letter, ignoring
		// case; this lands on the start of a section only if the records are ordered by initial.
		for (int i = 0; i < adapter.getRecords().size(); i++)
		{
			if (adapter.getRecords().get(i).getInitials().equalsIgnoreCase(letter))
				return i;
		}
		return -1;
	}

	/**
	 * 开启刷新状态
	 */
	public final void startRefresh()
	{
		// 隐藏返回按钮，显示刷新图标
		backButton.setVisibility(View.INVISIBLE);
		menuButton.setVisibility(View.VISIBLE);
		searching = true;
		menuButton.setImageResource(R.drawable.icon_head_refresh);
	}

	/**
	 * 设置当前通讯录显示模式
	 * @param mode 显示模式
	 */
	public final void setMode(int mode)
	{
		// onCreateView reads headRefreshEnabled and loadContacts reads mode, so call this before
		// the view is created.
		this.mode = mode;

		// 设置模式后禁用头部刷新功能
		headRefreshEnabled = false;
	}

	/**
	 * Replaces the adapter's records with the contacts that match keyword. The keyword's form
	 * picks one of three strategies, and each match gets its pinyin set to the text to highlight
	 * and its sync state set to 0 for phone, 4 for Chinese name or 1 for pinyin.
	 */
	public final void filterContacts(String keyword)
	{
		matchedContacts.clear();

		// 以0、1或+开头的按电话号码匹配
		if (keyword.toString().startsWith("0") || keyword.toString().startsWith("1") || keyword.toString().startsWith("+"))
		{
			for (Contact contact : contacts)
			{
				if (contact.getMobile().contains(keyword))
				{
					contact.setPinyin(keyword.toString());
					contact.setSyncState(0);
					matchedContacts.add(contact);
				}
			}
			adapter.setRecords(matchedContacts);
			return;
		}

		// Keywords that DateUtils.isChinese accepts are matched as substrings of the name.
		if (DateUtils.isChinese(keyword))
		{
			for (Contact contact : contacts)
			{
				if (contact.getName().contains(keyword))
				{
					contact.setPinyin(keyword.toString());
					contact.setSyncState(4);
					matchedContacts.add(contact);
				}
			}
			adapter.setRecords(matchedContacts);
			return;
		}

		// 将数字键转换成对应字母
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < keyword.length(); i++)
		{
			buffer.append(keyword.charAt(i) <= '9' && keyword.charAt(i) >= '0' ? (Object) CustomerListAdapter.letterHints[keyword.charAt(i) - '0'] : (Object) Character
				.valueOf(keyword.charAt(i)));
			if (i != keyword.length() - 1)
				buffer.append("-");
		}

		// 在每条记录中按字母匹配
		for (Contact contact : contacts)
		{
			// A pinyin match counts only if it left a non-empty pinyin; in that case the mobile
			// number is not checked.
			if (matchAndHighlight(buffer.toString(), contact, keyword.toString()))
			{
				if (!TextUtils.isEmpty(contact.getPinyin()))
				{
					contact.setSyncState(1);
					matchedContacts.add(contact);
				}
			} else if (contact.getMobile().contains(keyword))
			{
				contact.setSyncState(0);
				contact.setPinyin(keyword.toString());
				matchedContacts.add(contact);
			}
		}

		adapter.setRecords(matchedContacts);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.v2_addressbook_content, null);

		closeDrawable = getResources().getDrawable(R.drawable.edt_right_close_btn);
		searchDrawable = getResources().getDrawable(R.drawable.ico_search);
		contactManager = DBManager.getInstance();

		titleView = (TextView) view.findViewById(R.id.tv_title);
		titleView.setOnClickListener(clickListener);

		backButton = (ImageButton) view.findViewById(R.id.iv_back);
		menuButton = (ImageButton) view.findViewById(R.id.iv_menu);
		backButton.setOnClickListener(clickListener);
		menuButton.setOnClickListener(clickListener);

		listView = (RecordListview) view.findViewById(R.id.lv_addressBook);
		loadingLayout = (JYLoadingStateLayout) view.findViewById(R.id.fl_loading);

		searchEdit = (EditText) view.findViewById(R.id.edt_search);
		// 触摸文本框显示右边图标
		searchEdit.setOnTouchListener(ToastUtil.touchListener);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this, (byte) 0));

		listView.clearDefaultSelector();

		sideBar = (JYSideBar) view.findViewById(R.id.sideBar);
		letterView = (TextView) view.findViewById(R.id.tvLetter);

		sideBar.setTextColor("#ffffff");
		sideBarHider = sideBar.createTouchHelper();
		letterOverlay = sideBar.createFadeOut(letterView);
		// Hides the side bar three seconds after the view is created.
		handler.postDelayed(sideBarHider, 3000); // 3秒后开始隐藏
		listView.setOnTouchListener(touchListener);
		listView.setOnItemClickListener(itemClickListener);

		sideBar.setListener(new SideBarLetterListener(this, (byte) 0));
		// True unless setMode ran earlier, so mode-selected screens get no pull-to-refresh.
		if (headRefreshEnabled)
		{
			listView.setHeadRefresh(true);
			listView.setListviewListener(new RefreshListener(this));
		}
		// Runs after the list, side bar and title are wired, because loadContacts sets the title
		// and the list adapter.
		loadContacts();

		// 监听联系人发生变化时刷新界面
		IntentFilter intentFilter = new IntentFilter("com.garsalia.ytx.contactsChange");
		intentFilter.addAction("com.garsalia.ytx.syncError");
		// The receiver is registered with the activity on each view creation and must be
		// unregistered in onDestroyView.
		getActivity().registerReceiver(receiver, intentFilter);

		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		// Unregistered before super.onDestroyView, pairing with the registration in onCreateView.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}
}
