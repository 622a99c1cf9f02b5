/*
 * Hosts a bottom tab bar whose dial tab is drawn in this activity (keypad, call records, search
 * results), while the other tabs start child activities through the local activity manager and
 * place their windows in main_frame. Digits typed on keyboardView reach searchWatcher, and search
 * matches a string against allContacts by mobile number, Chinese name or pinyin built from
 * per-digit letter groups, then hands searchContacts to searchResultListener. currentPageId
 * remembers the last tab so changePage can reset its button before selecting the new one. onCreate
 * registers a receiver for the "com.main.CallPhone" action, and onDestroy unregisters it.
 */
package com.garsalia.messaging;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.AnnotaionHelper;
import com.garsalia.frame.annotation.InjectInstance;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.adapter.ContactSearchAdapter;
import com.garsalia.ytx.adapter.CustomerListAdapter;
import com.garsalia.ytx.bean.Announcement;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.view.ContactsRecordListView;
import com.garsalia.ytx.view.JYKeyboardView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends ActivityGroup
{
	@InjectView(id = R.id.main_frame)
	private FrameLayout		main_frame;
	@InjectView(id = R.id.frame_more)
	FrameLayout					frame_more;
	@InjectView(id = R.id.frame_yuntongxun)
	FrameLayout					frame_yuntongxun;

	@InjectView(id = R.id.keyboardView)
	private JYKeyboardView	keyboardView;
	@InjectView(id = R.id.linear_contactsRecord)
	private LinearLayout		linear_contactsRecord;
	
	@InjectView(click="changePage",id = R.id.btn_contacts_page)
	Button					btn_contacts_page;
	@InjectView(click="changePage",id = R.id.btn_call)
	ImageButton					btn_call;
	@InjectView(click="changePage",id = R.id.btn_dial_page)
	ToggleButton					btn_dial_page;
	@InjectView(click="changePage",id = R.id.btn_yuntongxun_page)
	Button					btn_yuntongxun_page;
	@InjectView(click="changePage",id = R.id.btn_more_page)
	Button					btn_more_page;
	
	@InjectView(id = R.id.linear_hint)
	private LinearLayout		linear_hint;
	
	@InjectView(id = R.id.tv_hint)
	private TextView			tv_hint;
	
	@InjectView(id = R.id.list_contacts)
	ContactsRecordListView						list_contacts;
	
	

	@InjectView(id = R.id.linear_operate)
	LinearLayout		linear_operate;
	@InjectView(click = "operateClick", id = R.id.btn_sendSms)
	private Button			btn_sendSms;
	@InjectView(click = "operateClick", id = R.id.btn_addContact)
	private Button			btn_addContact;
	
	@InjectView(id = R.id.message_contacts)
	TextView				message_contacts;
	@InjectView(id = R.id.message_dial)
	TextView				message_dial;
	@InjectView(id = R.id.message_yuntongxun)
	TextView					message_yuntongxun;
	@InjectView(id = R.id.message_more)
	TextView					message_more;
	
	/**
	 * Id of the tab button last chosen; onCreate sets it to the dial tab, and a press of btn_call
	 * is stored as the dial tab too.
	 */
	int currentPageId = 0;

	@InjectView (id=R.id.search)
	ListView searchList;
	@InjectView(id = R.id.tv_title)
	private TextView		tv_title;
	@InjectView(id = R.id.linear_head)
	View	linear_head;

	/**
	 * Set once in onCreate; the next dial or call press made while already on the dial tab hides
	 * the keypad and clears it.
	 */
	private boolean keyboardPending = false;

	/**
	 * Cleared and refilled by every search; the same list instance is passed to the adapter each
	 * time.
	 */
	@InjectInstance
	ArrayList<Contact> searchContacts = new ArrayList<Contact>();
	ContactSearchAdapter	searchResultListener;
	List<Contact>allContacts = new ArrayList<Contact>();
	String currentNumber = "";
	Handler handler = new SearchResultHandler(this);
	AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener2(this);
	private TextWatcher searchWatcher = new SearchTextWatcher2(this);
	/**
	 * Dial-tab layout: the embedded frame is hidden and the records area shown; keypad visibility
	 * follows the toggle's checked state.
	 */
	final void showDialPage(){
		main_frame.setVisibility(View.GONE);
		linear_contactsRecord.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.title_activity_dial);
	
		if(btn_dial_page.isChecked()){
			keyboardView.show();
			btn_dial_page.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.dialbottom_select), null, null);
		}else{
			keyboardView.hide();
			btn_dial_page.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.dial_select), null, null);
		}
		btn_dial_page.setSelected(true);
		btn_dial_page.setTextColor(getResources().getColor(R.color.font_select));
		// The title bar stays hidden while search results or the send/add panel are on screen, so
		// typed input keeps that space.
		if(searchList.getVisibility() == View.VISIBLE||linear_operate.getVisibility() ==View.VISIBLE)
			linear_head.setVisibility(View.GONE);
		else
			linear_head.setVisibility(View.VISIBLE);
	}
	/**
	 * Two passes: the first switch resets the button of the tab recorded in currentPageId, the
	 * second sets up the pressed one; currentPageId is updated only after both.
	 */
	public void changePage(View v){
		switch (currentPageId)
		{
		case R.id.btn_dial_page:
			// Leaving the dial tab for another tab clears typed digits and hides the keypad;
			// pressing dial again or call keeps the digits, so the call below can read them.
			if(currentPageId != v.getId()&&v.getId()!=R.id.btn_call) {
				btn_dial_page.setSelected(false);
				btn_dial_page.setTextColor(getResources().getColor(R.color.font_normal));
				btn_dial_page.setChecked(false);
				btn_dial_page.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.dial_normal), null, null);

				keyboardView.clear();
				keyboardView.hide();
				JYApplication.getInstance().currentContext = this; 
			}
			else
			{
				if(keyboardPending)
				{
					JYApplication.getInstance().currentContext = this; 
					keyboardView.hide();
					keyboardPending = false;
				}
			}
			break;

		case R.id.btn_call:
			btn_call.setSelected(false);
			break;
		case R.id.btn_contacts_page:
			btn_contacts_page.setSelected(false);
			btn_contacts_page.setTextColor(getResources().getColor(R.color.font_normal));
			break;
		case R.id.btn_yuntongxun_page:
			btn_yuntongxun_page.setSelected(false);
			btn_yuntongxun_page.setTextColor(getResources().getColor(R.color.font_normal));
			break;
		case R.id.btn_more_page:
			btn_more_page.setSelected(false);
			btn_more_page.setTextColor(getResources().getColor(R.color.font_normal));
			break;
		default:
			break;
		}
		// Runs for every press, call and dial included; the dial tab shows no embedded view, and
		// another tab adds its view back further down.
		main_frame.removeAllViews();
		
		Intent i = null;
		String tag = null;
		switch(v.getId())
		{
			case R.id.btn_dial_page:
				{
					showDialPage();
				}
				break;
			case R.id.btn_yuntongxun_page:
				tag = "yun";
				main_frame.setVisibility(View.VISIBLE);
				linear_contactsRecord.setVisibility(View.GONE);
				tv_title.setText(R.string.title_activity_yuntongxun);
				btn_yuntongxun_page.setSelected(true);
				btn_yuntongxun_page.setTextColor(getResources().getColor(R.color.font_select));
				linear_head.setVisibility(View.VISIBLE);
				i = new Intent(this,YunTongXunActivity.class);
				break;
			case R.id.btn_contacts_page:
			{
				 tag = "contact";
				 main_frame.setVisibility(View.VISIBLE);
				linear_contactsRecord.setVisibility(View.GONE);
				btn_contacts_page.setSelected(true);
				btn_contacts_page.setTextColor(getResources().getColor(R.color.font_select));
				linear_head.setVisibility(View.GONE);
				 i = new Intent(this,ContactsActivity.class);
				break;
			}
			case R.id.btn_more_page:
				tag = "more";
				main_frame.setVisibility(View.VISIBLE);
				linear_contactsRecord.setVisibility(View.GONE);
				tv_title.setText(R.string.title_activity_more);
				btn_more_page.setSelected(true);
				btn_more_page.setTextColor(getResources().getColor(R.color.font_select));
				linear_head.setVisibility(View.VISIBLE);
				i = new Intent(this,MoreActivity.class);
				break;
			case R.id.btn_call:
			{
				// The number is whatever the keypad holds at that moment; PhoneCallHelper gets it
				// unchecked.
				String number = keyboardView.getText();

				JYApplication.getInstance().currentContext = this; 
				PhoneCallHelper.call(this, null, number);
				
				break;
			}
			
		}
		currentPageId = v.getId();
		// A call press belongs to the dial tab, so the next changePage resets the dial button
		// rather than the call button.
		if(v.getId()==R.id.btn_call){
			currentPageId =R.id.btn_dial_page;
		}
		if(i!=null){
			// The tag names the child inside the local activity manager; the child's decor view
			// becomes the only content of main_frame.
			main_frame.addView(getLocalActivityManager().startActivity(tag, i).getDecorView()); 
		}
	}
	// 取出拼音中以输入音节开头的各字对应的汉字
	private static StringBuilder matchInitials(Contact contact, String with)
	{
		
		// Full pinyin such as "ZhangSan" becomes "Zhang San" by putting a space before each
		// capital and dropping the first space; the typed letters are split the same way. Syllable
		// i maps to character i of the name, so the name must have at least as many characters as
		// the pinyin has syllables. Example: pinyin "ZhangSan", name 张三, with "Z": "Zhang" starts
		// with "Z", so 张 is appended and "San" matches nothing; result "张".
		String string = contact.getFullPinyin().replaceAll("[A-Z]", " $0").replaceFirst(" ", "");
		String f = with.replaceAll("[A-Z]", " $0").replaceFirst(" ", "");
		
		StringBuilder sb = new StringBuilder();
		String[] _a = string.split(" ");
		String[] _b = f.split(" ");
		for(int i = 0; i < _a.length;i++)
		{
			for(int k = 0; k < _b.length;k++)
			{
				if(_a[i].startsWith(_b[k]))
				{
					sb.append(contact.getName().charAt(i));
					break;
				}
			}
		}
		return sb;
		
	}
	/**
	 * with holds one letter group per typed key, joined by "-"; num is the raw typed text. A match
	 * stores the matched name characters in the contact's pinyin field and returns true.
	 */
	private static boolean matchContact(String with, Contact contact,String num)
	{
		if(TextUtils.isEmpty(contact.getFullPinyin()) )
			return false;

		try
		{
			// Short input is matched from the start of the pinyin: the groups are upper-cased and
			// each "-" becomes a run of lowercase letters or "*", "+", "#", so consecutive groups
			// can be separated by the rest of a syllable.
			if (num.length() < 6)
			{
				Pattern pattern = Pattern.compile("^" + with.toUpperCase().replace("-", "[*+#a-z]*"));
				Matcher matcher = pattern.matcher(contact.getFullPinyin());
				// The loop body returns on the first find, so it works as an if.
				while (matcher.find())
				{
					String group = matcher.group();
					String initials = "";
					for (int i = 0; i < group.length(); i++)
					{
						// Keeps only the capitals, the syllable initials inside the matched span,
						// which matchInitials maps back to name characters.
						if (!((group.charAt(i) < 'A') || (group.charAt(i) > 'Z')))
							initials += group.charAt(i);
					}
					contact.setPinyin(matchInitials(contact,initials).toString());
					return true;
				}
			}
			
			// Reached for six or more digits, or when the anchored match failed: dashes are
			// removed and the groups may match anywhere in the pinyin, ignoring case.
			Pattern pattern = Pattern.compile(with.replace("-", ""), Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(contact.getFullPinyin());
	
			while (matcher.find())
			{
				String group = matcher.group();
				contact.setPinyin(matchInitials(contact, group).toString());
				return true;
				
			}
		}
		catch(Exception e)
		{
			// Any exception counts as no match, e.g. a pattern that fails to compile or a name
			// shorter than its syllable count inside matchInitials.
			return false;
		}
		

		return false;
	}
	
	

  
  /**
   * Swaps every link span in the hint text for a SyncContactsSpan with the same URL and range;
   * clearSpans drops all other spans, and only links overlapping offset 5 onward are kept.
   */
  private void linkifyHint()
  {
  	tv_hint.setMovementMethod(LinkMovementMethod.getInstance());
  	CharSequence text = tv_hint.getText();
  	if(text instanceof Spannable)
  	{
  		int end = text.length();
  		Spannable sp =   (Spannable) tv_hint.getText(); 
  		URLSpan[] urlSpans = sp.getSpans(5, end, URLSpan.class);
  		SpannableStringBuilder style=new SpannableStringBuilder(text);   
  		style.clearSpans();
  		for(URLSpan urlSpan: urlSpans) 
  		{  
  		   SyncContactsSpan myURLSpan = new SyncContactsSpan(this, urlSpan.getURL());  
  		   style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  		}  
  		tv_hint.setText(style);
  	}
  	
  }
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The layout must be set before injectAll so the annotated views can be found; every
		// injected field used below relies on that order.
		setContentView(R.layout.activity_main);
		
		
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		JYApplication.getInstance().currentContext = this; 
		JYApplication.getInstance().currentAnyActivity = this;
		this.startService(new Intent(getApplicationContext(), ShowUserInfoService.class));
		AnnotaionHelper.getInstance().injectAll(this);
		
		UserPrefs.setLogin(true);
		if(JYApplication.getInstance().userInfo==null)
			JYApplication.getInstance().userInfo = UserPrefs.getLoginInfo();
		// The message count is requested only with a live connection, sending the last sync time
		// stored in UserPrefs.
		if(NetworkUtils.hasConnectedNetwork(this))
		{
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("lastSynchDateTime",UserPrefs.getLastSyncTime()));
			NetUtils.postAsyncNoLoading(ApiUrls.messageCountUrl,list , new MessageCountCallback(this));
		}
		
		currentPageId = btn_dial_page.getId();
			
		keyboardPending = true;
		tv_title.setText(R.string.title_activity_dial);
	
		// From here on each keypad text change goes to searchWatcher.
		keyboardView.addTextWatcher(searchWatcher);
		
	
		linkifyHint();
		callPhoneReceiver = new CallPhoneReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.main.CallPhone");
		registerReceiver(callPhoneReceiver, filter);
		// Contacts load on a separate thread so the UI thread is not blocked.
		new Thread(new LoadContactsRunnable2(this)).start();
		
	
		list_contacts.setHeadRefresh(true);
		list_contacts.bind(MainActivity.this);
		btn_dial_page.setSelected(true);
		list_contacts.setOnItemClickListener(itemClickListener);
		// With no call records the keypad opens at start; otherwise it starts closed and the dial
		// button shows the select icon.
		if(list_contacts.getRecords() ==null ||list_contacts.getRecords().size() == 0)
		{
			keyboardView.show();
			btn_dial_page.setChecked(true);
		}else{
			keyboardView.hide();
			btn_dial_page.setChecked(false);
			btn_dial_page.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.dial_select), null, null);
		}
		btn_dial_page.setTextColor(getResources().getColor(R.color.font_select));
	
	}
	private CallPhoneReceiver callPhoneReceiver;

	@Override
	protected void onDestroy()
	{
		// The receiver is created in onCreate, so a null here means onCreate did not reach that
		// point.
		if (callPhoneReceiver != null)
		{
			unregisterReceiver(callPhoneReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Back never leaves directly: it first clears typed digits, and only with an empty keyboard
	 * asks whether to exit. All other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (keyboardView != null && !TextUtils.isEmpty(keyboardView.getText()))
			{
				keyboardView.clear();
			}
			else
			{
				new AlertDialog.Builder(this).setMessage("是否退出?").setPositiveButton(getResources().getString(R.string.btn_positive), new ExitDialogListener(this)).setNegativeButton(getResources().getString(R.string.btn_negative), new CancelDialogListener(this)).show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);  
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

 @Override
 protected void onStart()
 {
	 // When the application sets downloadEnabled, the dial tab is forced on and every other tab
	 // button deselected; the flag is cleared so this runs once per request.
	 JYApplication application = (JYApplication) getApplication();
	    if(application.downloadEnabled){
	    	btn_dial_page.setChecked(true);
	    	showDialPage();
	    	currentPageId = R.id.btn_dial_page;
	    	application.downloadEnabled = false;
	    	btn_contacts_page.setSelected(false);
			btn_yuntongxun_page.setSelected(false);
			btn_more_page.setSelected(false);
			btn_contacts_page.setTextColor(getResources().getColor(R.color.font_normal));
			btn_more_page.setTextColor(getResources().getColor(R.color.font_normal));
			btn_yuntongxun_page.setTextColor(getResources().getColor(R.color.font_normal));
	    }
	    
	 super.onStart();
 }

/**
 * Both actions use currentNumber, the number the panel was shown for.
 */
public void operateClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_sendSms:
			{
				ArrayList<Announcement> selectedAnnouncements = new ArrayList<Announcement>();
				PhoneNumberValidator numValid = new PhoneNumberValidator(currentNumber);
				// Numbers that fail validation and landlines are refused with a toast before
				// anything is started.
				if (!numValid.isValid())//手机号码过滤
				{
					ToastUtil.show(this, "号码格式有误,请检查.");
					return;
				}
				else if (numValid.isLandline() || !numValid.isValid())//不接受短信过滤
				{
					ToastUtil.show(this, "座机不可接收短信");
					return;
				} 
				else
				{
					// The number travels as the description of a single Announcement in the
					// "selList" extra; the activity is started with request code 1.
					Announcement a = new Announcement();
					a.setDescription(currentNumber);
					selectedAnnouncements.add(a);
					Intent intent = new Intent();
					intent.setClass(this, SendMessageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("selList", selectedAnnouncements);
					bundle.putInt("sendType", 12);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}
				
				break;
			}
			case R.id.btn_addContact:
			{
				Intent intent = new Intent(this, AddContactActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("callNumber", currentNumber);
				intent.putExtras(bundle);
				startActivity(intent);
				// Digits are cleared after the add screen is launched, so the panel and results
				// reset on return.
				keyboardView.clear();
				break;
			}
			default:
				break;
		}

	}
	/**
	 * true is passed when a search found nothing, which shows the send/add panel; false shows the
	 * result list. The title bar is hidden in both cases.
	 */
	private void setSearchVisible(boolean b)
	{
		if(b)
		{
			linear_operate.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.GONE);
			linear_head.setVisibility(View.GONE);
		}
		else
		{
			linear_operate.setVisibility(View.GONE);
			searchList.setVisibility(View.VISIBLE);
			linear_head.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Three match modes, chosen by the first character or script of text; each contact's sync
	 * state records how it matched: 0 by mobile, 4 by Chinese name, 1 by pinyin.
	 */
	public final void search(final String text)
	{
		searchContacts.clear();
		// Input starting with 0, 1 or + is treated as a number and matched as a substring of each
		// mobile.
		if(text.toString().startsWith("0") || text.toString().startsWith("1") || text.toString().startsWith("+"))
		{
			for (Contact contact : allContacts)
			{

				if (contact.getMobile().contains(text))
				{
					contact.setPinyin(text);
					contact.setSyncState(0);
					searchContacts.add(contact);
				}
			}
			if(searchContacts.size() <= 0)
			{
				setSearchVisible(true);
			}
			else
			{
				setSearchVisible(false);
			}
			if(searchResultListener != null)
			{
				searchResultListener.setContacts(searchContacts);
			}
			return;
		}
		else if(DateUtils.isChinese(text))
		{
			for (Contact contact : allContacts)
			{

				if (contact.getName().contains(text))
				{
					contact.setPinyin(text);
					contact.setSyncState(4);
					searchContacts.add(contact);
				}
			}
			if(searchContacts.size() <= 0)
			{
				setSearchVisible(true);
			}
			else
			{
				setSearchVisible(false);
			}
			if(searchResultListener != null)
			{
				searchResultListener.setContacts(searchContacts);
			}
			return;
		}
		// 数字键换成对应的字母组，以 "-" 分隔，用于拼音匹配
		Object s;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			s = text.charAt(i) <= '9' && text.charAt(i) >= '0' ? (Object) CustomerListAdapter.letterHints[text.charAt(i) -'0'] : (Object) Character.valueOf(text.charAt(i));
			sb.append(s);
			if(i != text.length() - 1) sb.append("-");
		}

		for (Contact contact : allContacts)
		{
			
			// A pinyin match that left an empty pinyin is skipped, and because of continue it is
			// not tried as a mobile match either.
			if (matchContact(sb.toString(), contact, text))
			{
				if(!TextUtils.isEmpty(contact.getPinyin()))
				{
					contact.setSyncState(1);
					searchContacts.add(contact);
				}
				
				continue;
			
			}
			else if (contact.getMobile().contains(text))
			{
				contact.setSyncState(0);
				contact.setPinyin(text);
				searchContacts.add(contact);
			}
			
			
		}
		
		if(searchContacts.size() <= 0)
		{
			setSearchVisible(true);
		}
		else
		{
			setSearchVisible(false);
		}
		if(searchResultListener != null)
		{
			searchResultListener.setContacts(searchContacts);
		}

	}
	/**
	 * true shows the call records and hides the hint; false does the reverse.
	 */
	public final void setContactListVisible(boolean b)
	{
		if(b)
		{
			hideView(linear_hint);
			showView(list_contacts);
		}
		else
		{
			showView(linear_hint);
			hideView(list_contacts);
		}
		
	}
	/**
	 * While digits are typed their matches take the place of the call records and the hint.
	 */
	static void showSearchView(MainActivity activity)
	{
		activity.hideView(activity.list_contacts);
		activity.hideView(activity.linear_hint);
	}
	/**
	 * With the digits cleared the call records come back, or the hint when there are none.
	 */
	static void resetSearchView(MainActivity activity)
	{
		activity.setContactListVisible(activity.list_contacts.getRecords().size() > 0);
	}
public void hideView(View v){
	v.setVisibility(View.GONE);
}
public void showView(View v){
	v.setVisibility(View.VISIBLE);
}

	/**
	 * 接收 com.main.CallPhone 广播，按 type 刷新记录或切回拨号页
	 * 
	 */
	public static class CallPhoneReceiver extends BroadcastReceiver
	{
		/**
		 * Holds the activity whose views and tab state each broadcast updates.
		 */
		final MainActivity activity;

	    public CallPhoneReceiver(MainActivity activity)
	    {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A missing type defaults to 0, which falls into the last branch and returns to the
			// dial tab.
			int i = intent.getIntExtra("type", 0);
			if (i == -1)
			{
				// Type -1 ends the calling state, hides the contacts badge and reloads on a
				// background thread.
				PhoneCallHelper.isCalling = false;
				activity.hideView(activity.message_contacts);
				new Thread(new ContactsReloadRunnable(this)).start();
			}
			else if (i == -2)
			{
	            new Thread(new CallPhoneReloadRunnable(this)).start();
			}
			else
			{
				// Same reset as onStart: dial tab checked and shown, other tab buttons deselected
				// and drawn in the normal color.
				activity.btn_dial_page.setChecked(true);
				activity.showDialPage();
				activity.currentPageId = R.id.btn_dial_page;
				activity.btn_contacts_page.setSelected(false);
				activity.btn_yuntongxun_page.setSelected(false);
				activity.btn_more_page.setSelected(false);
				activity.btn_contacts_page.setTextColor(activity.getResources().getColor(R.color.font_normal));
				activity.btn_more_page.setTextColor(activity.getResources().getColor(R.color.font_normal));
				activity.btn_yuntongxun_page.setTextColor(activity.getResources().getColor(R.color.font_normal));
			}
		}
	}
}
