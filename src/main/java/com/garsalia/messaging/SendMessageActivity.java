/*
 * Hosts one compose screen for three send modes chosen by the "sendType" extra: 12 sends a plain
 * SMS, 13 a voice SMS and 14 starts a multi-party call, with 12 used when the extra is absent.
 * onCreate shows the matching panel and seeds the recipient flow layout from the launching intent.
 * Recipients come in through addRecipient, onActivityResult or the picker dialog, and all land in
 * recipientAdapter. sendClick reads them back: SMS hands a semicolon list to the system SMS app,
 * while voice SMS runs collectRecipients for validation and then posts the numbers, text and
 * optional send time to the voice SMS endpoint.
 */
package com.garsalia.messaging;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.adapter.ContactFlowManager;
import com.garsalia.ytx.bean.Announcement;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v2.SelectContactsActivity;
import com.garsalia.ytx.view.DateTimePickerDialog;
import com.garsalia.ytx.view.FlowLayout;
import com.garsalia.ytx.view.KeyboardLinearLayout;
import com.garsalia.ytx.view.VoiceRecordHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendMessageActivity extends JYActivity {

	/**
	 * Format of the sendTime value posted with a voice SMS; it is only filled when the timing row
	 * is visible.
	 */
	private static final String TIMING_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Request code that onActivityResult matches to recognise results from SelectContactsActivity.
	 */
	private static final int REQ_SELECT_CONTACTS = 30;
	/**
	 * Set once in onCreate to 12, 13 or 14; every later branch on send mode reads this field.
	 */
	private int sendType = -1;
	@InjectView(id = R.id.rootLayout)
	private KeyboardLinearLayout rootLayout;
	/**
	 * Owns the recipient entries shown in layoutContact; collectRecipients and sendClick read them
	 * back through getContacts.
	 */
	private ContactFlowManager recipientAdapter = null;

	@InjectView(id = R.id.sv_contact)
	private ScrollView svContact;
	@InjectView(id = R.id.edt_message_sms)
	private EditText edtMessageSms;
	@InjectView(id = R.id.edt_message_voice)
	EditText edt_message_voice;
	@InjectView(id = R.id.btn_send_sms)
	private Button btn_send_sms;
	@InjectView(id = R.id.btn_send_voice)
	private Button btn_send_voice;
	@InjectView(id = R.id.voice_message)
	private LinearLayout voice_message;
	@InjectView(id = R.id.voice_record)
	private LinearLayout voice_record;
	@InjectView(id = R.id.imv_change_type, click = "changeVoiceType")
	private ImageButton imv_change_type;
	@InjectView(id = R.id.btn_record_voice)
	private Button btn_record_voice;
	@InjectView(id = R.id.edt_number,key="numberOnKeyDown")
	EditText edtNumber;

	@InjectView(id = R.id.meeting_title)
	private LinearLayout meeting_title;
	@InjectView(id = R.id.meeting_notitle)
	private LinearLayout meeting_notitle;
	@InjectView(id = R.id.linear_meeting)
	private LinearLayout linear_meeting;
	@InjectView(id = R.id.linear_sms)
	private LinearLayout linear_sms;
	@InjectView(id = R.id.linear_voice)
	private LinearLayout linear_voice;

	DateTimePickerDialog timingDialog;
	@InjectView(id = R.id.layout_timing)
	LinearLayout layout_timing;
	@InjectView(id = R.id.edt_title_meeting)
	EditText edt_title_meeting;
	@InjectView(id = R.id.imv_change_title, click = "changeMeetingType")
	private ImageButton imv_change_title;
	@InjectView(id = R.id.layout_contact,click="flowLayoutClick")
	private FlowLayout layoutContact;
	@InjectView(id=R.id.btn_add_contact,click="addContacts")
	ImageButton btn_add_contact;

	@InjectView(id = R.id.btn_affirm_contact, click = "affirmContact")
	Button btn_affirm_contact;

	InputMethodManager imm;
	@InjectView(id = R.id.tv_timing)
	TextView tv_timing;

	private DBManager contactManager;
	/**
	 * Only created in voice mode (13), which is why onDestroy checks it for null before releasing.
	 */
	private VoiceRecordHelper voiceRecorder=null;;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		 // Must exist before the intent extras below are turned into recipients, since
		 // addRecipient and the selList loop both add to it.
		 this.recipientAdapter = new ContactFlowManager(
		 this, layoutContact);
		 recipientAdapter.clear();

		/* 获得sendtype */
		sendType = getIntent().getIntExtra("sendType", 12);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);

		if (sendType == 12) {
			fragment.setTitle(R.string.home_action_sms);
			linear_sms.setVisibility(View.VISIBLE);
			linear_meeting.setVisibility(View.GONE);
			linear_voice.setVisibility(View.GONE);
		} else if (sendType == 13) {
			voiceRecorder = new VoiceRecordHelper(this,btn_record_voice);
			linear_sms.setVisibility(View.GONE);
			linear_meeting.setVisibility(View.GONE);
			linear_voice.setVisibility(View.VISIBLE);
			fragment.setTitle(R.string.title_sendVoice);

		} else if (sendType == 14) {
			fragment.setTitle(R.string.title_Meetting);
			linear_sms.setVisibility(View.GONE);
			linear_voice.setVisibility(View.GONE);
			linear_meeting.setVisibility(View.VISIBLE);
		}

		// The getPageSize value picks which of the contact's numbers to use and its phone-type
		// label; values outside 10–15 keep the mobile number and the first label.
		ArrayList<Contact> sendAc = (ArrayList<Contact>) getIntent().getSerializableExtra("sendContacts");
		if (sendAc != null && !sendAc.isEmpty()) {
			for (Contact ac : sendAc) {
				String number=ac.getMobile();
				String phoneType="(常用手机)";
				switch (ac.getPageSize()) {
				case 10:
					number=ac.getMobile();
					phoneType="(常用手机)";
					break;
				case 11:
					number=ac.getBackupPhone1();
					phoneType="(办公手机)";
					break;
				case 12:
					number=ac.getHomeMobile();
					phoneType="(家庭手机)";
					break;
				case 13:
					number=ac.getOfficePhoneKey();
					phoneType="(常用座机)";
					break;
				case 14:
					number=ac.getBackupPhone2Key();
					phoneType="(办公座机)";
					break;
				case 15:
					number=ac.getHomePhoneKey();
					phoneType="(家庭座机)";
					break;
				default:
					break;
				}
				// A contact whose chosen slot is empty is skipped, so no blank recipient appears.
				if(!TextUtils.isEmpty(number)){
				addRecipient(ac.getName(), number,phoneType);
				}
			}
		}
		ArrayList<Announcement> selList = (ArrayList<Announcement>) getIntent().getSerializableExtra("selList");
		
		String edtStr=getIntent().getStringExtra("edtNumber");
		// Entries are kept only when their description passes PhoneNumberValidator; SMS mode also
		// requires a mobile number, while voice and meeting accept any valid number.
		if (selList != null && !selList.isEmpty()) {
			for (Announcement a : selList) {
				if (!TextUtils.isEmpty(a.getDescription())) {
					PhoneNumberValidator p = new PhoneNumberValidator(a.getDescription());
					if (p.isValid() && sendType != 12) {
						recipientAdapter.addContact(a);
						svContact.scrollTo(0, svContact.getMaxScrollAmount());
					} else if (p.isValid() && p.isMobile()
							&& sendType == 12) {
						recipientAdapter.addContact(a);
						svContact.scrollTo(0, svContact.getMaxScrollAmount());
					}
				}
			}
		}

		String content = getIntent().getStringExtra("content");
		int type = getIntent().getIntExtra("type", 0);

		if (sendType == 13) { // 发送语音
			// Voice text is only prefilled when the caller passes type 5; changeVoiceType(null)
			// switches the panel first, using the button's current tag.
			if (type == 5) {
				changeVoiceType(null);
				edt_message_voice.setText(content);
			}
		} else if (sendType == 12) { // 发送短信
			edtMessageSms.setText(content);
		} else if (sendType == 14) { // 开始会议
			if (!TextUtils.isEmpty(content)) { // 显示会议标题
				changeMeetingType(null);
				edt_title_meeting.setText(content);
			}
		}
		// Listeners are attached after this setText, so the initial number does not reach
		// ContactTextWatcher or NumberFocusListener.
		edtNumber.setText(edtStr);

		rootLayout.setListener(new KeyboardStateListener(this));
		edtNumber.setOnFocusChangeListener(new NumberFocusListener(this));
		edtNumber.addTextChangedListener(new ContactTextWatcher(this));
	}

	/**
	 * Turns the typed text into a recipient when it validates: SMS mode needs a mobile number,
	 * other modes any valid number. On rejection the text is written back into edtNumber and an
	 * error toast is shown; empty input just clears the field.
	 */
	final void checkNumberInput(String text) {
		if (!TextUtils.isEmpty(text)) {
			PhoneNumberValidator p = new PhoneNumberValidator(text);
			if (p.isValid()) {
				// 短信
				if (sendType == 12) {
					if (p.isMobile()) {
						addRecipient(text, text,"");
					} else {
						edtNumber.setText(text);
						edtNumber.setSelection(text.length() - 1);
						ToastUtil.showToast(getApplicationContext(),
								R.string.numberformat_error);
					}
				} else {
					if (p.isValid()) {
						addRecipient(text, text,"");
					} else {
						edtNumber.setText(text);
						edtNumber.setSelection(text.length());
						ToastUtil.showToast(getApplicationContext(),
								R.string.numberformat_error);
					}

				}
			} else {
				edtNumber.setText(text);
				edtNumber.setSelection(text.length());
				ToastUtil.showToast(getApplicationContext(), R.string.numberformat_error);
			}
		} else {
			edtNumber.setText("");
		}
	}

	/**
	 * Typed numbers arrive here with name equal to number, which collectRecipients later writes as
	 * "/number" with no name. The DBManager instance is fetched on first use, and the entry
	 * returned by fillContactType replaces the one built here before it is added. The input field
	 * is cleared after each addition.
	 */
	private void addRecipient(String name, String mobile,String phoneType) {
		Announcement ac = new Announcement();
		ac.setName(name);
		ac.setDescription(mobile);
		ac.resetCount();
		ac.setTitle(phoneType);
		if (contactManager == null) {
			contactManager = DBManager.getInstance();
		}
		ac = contactManager.fillContactType(ac);
		recipientAdapter.addContact(ac);
		svContact.scrollTo(0, svContact.getMaxScrollAmount());
		edtNumber.setText("");
	}

	/**
	 * SMS mode opens a two-choice picker handled by RecipientChoiceListener, and voice mode opens
	 * SelectContactsActivity capped at 300 selections; meeting mode (14) does nothing here.
	 */
	public void addContacts(View v) {
		if (sendType == 12) {
			ToastUtil.createListDialog(SendMessageActivity.this, "选择联系人", new String[] {
					"常用联系人", "客户联系人" }, new RecipientChoiceListener(this)).show();
		} else if (sendType == 13) {

			Intent it = new Intent(this, SelectContactsActivity.class);
			it.putExtra("isNeedConvert", true);
			it.putExtra("maxChoiceCount", 300);
			startActivityForResult(it, REQ_SELECT_CONTACTS);
		}
	}

	public void affirmContact(View v) {
		checkNumberInput(edtNumber.getText().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker signals success with result code 1, not RESULT_OK.
		if (requestCode == REQ_SELECT_CONTACTS
				&& resultCode == 1) {
			@SuppressWarnings("unchecked")
			ArrayList<Contact> selList = (ArrayList<Contact>) data
					.getSerializableExtra("selectContacts");
			if (selList != null) {
				for (int i = 0; i < selList.size(); i++) {
					Contact con = selList.get(i);
					Announcement a = new Announcement();
					switch (con.getPageSize()) {
					case 10:
						a.setName(con.getName());
						a.setTitle("(常用手机)");
						a.setDescription(con.getMobile());
						break;
					case 11:
						a.setName(con.getName());
						a.setTitle("(办公手机)");
						a.setDescription(con.getBackupPhone1());
						break;
					case 12:
						a.setName(con.getName());
						a.setTitle("(家庭手机)");
						a.setDescription(con.getHomeMobile());
						break;
					case 13:
						a.setName(con.getName());
						a.setTitle("(常用座机)");
						a.setDescription(con.getOfficePhoneKey());
						// SMS mode drops landline numbers (slots 13–15) by clearing the
						// description, keeping only the name and label.
						if(sendType==12){
							a.setDescription(null);
						}
						break;
					case 14:
						a.setName(con.getName());
						a.setTitle("(办公座机)");
						a.setDescription(con.getBackupPhone2Key());
						if(sendType==12){
							a.setDescription(null);
						}
						break;
					case 15:
						a.setName(con.getName());
						a.setTitle("(家庭座机)");
						a.setDescription(con.getHomePhoneKey());
						if(sendType==12){
							a.setDescription(null);
						}
						break;
					default:
						break;
					}

					a.resetCount();
					recipientAdapter.addContact(a);
				}
				// Scrolls once after the whole batch so the newest entries are in view.
				svContact.scrollTo(0, svContact.getMaxScrollAmount());
			}
		}
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 定时短信
	 * 
	 * @param v
	 */
	public void cancelTiming(View v) {
		layout_timing.setVisibility(View.GONE);
	}

	/**
	 * Validates recipients and returns {numbers, groupNames}, or null after showing a toast.
	 * Entries with count 0 are numbers and count 1 are groups. Example: entries (name A, number
	 * 111), (name 222, number 222) and group G, with 333 typed, give {"A/111,/222,/333", "G"}. A
	 * pending typed number must validate (a mobile number in SMS mode) before anything is built.
	 */
	public final String[] collectRecipients() {
		List<Announcement> acs = recipientAdapter.getContacts();
		String numbers = "";
		String edtNumberStr = edtNumber.getText().toString();
		if (acs.size() == 0 && TextUtils.isEmpty(edtNumberStr)) {
			ToastUtil.showText(getApplicationContext(),"请输入或添加联系人号码");
			return null;
		}
		boolean checkSuccess = true;
		if (!TextUtils.isEmpty(edtNumberStr)) {
			PhoneNumberValidator p = new PhoneNumberValidator(
					edtNumberStr);
			if (!p.isValid()) {
				checkSuccess = false;
				ToastUtil.showToast(getApplicationContext(),
						R.string.numberformat_error);
			} else if (sendType == 12) {
				if (!p.isMobile()) {
					checkSuccess = false;
					if (p.isTelephone()) {
						ToastUtil.showToast(getApplicationContext(),
								R.string.smsnumberformat_error);
					} else {
						ToastUtil.showToast(getApplicationContext(),
								R.string.numberformat_error);
					}

				}
			} else {
				if (!p.isValid()) {
					checkSuccess = false;
					ToastUtil.showToast(getApplicationContext(),
							R.string.numberformat_error);
				}
			}
		}
		if(checkSuccess){
		String selectedGroupNameBuffer = "";
		for (int i = 0; i < acs.size(); i++) {
			Announcement a = acs.get(i);
			// 号码
			if (a.getCount() == 0) {
				// A number added by hand carries its number as its name, so only "/number" is
				// written.
				if (a.getName().equals(a.getDescription())) {
					numbers += ",/" + a.getDescription();
				} else {
					numbers += ("," + a.getName() + "/"+ a.getDescription());
				}
			}
			// 分组
			if (a.getCount() == 1) {
				selectedGroupNameBuffer = selectedGroupNameBuffer + ","
						+ a.getDescription();
			}
		}
		// Every piece was added with a leading comma, so the first character is dropped.
		if (!TextUtils.isEmpty(numbers)) {
			numbers = numbers.substring(1);
		}
		if (!selectedGroupNameBuffer.equals("")) {
			selectedGroupNameBuffer = selectedGroupNameBuffer.substring(1);
		}

		if (!TextUtils.isEmpty(edtNumberStr)) {
			if (TextUtils.isEmpty(numbers)) {
				numbers = "/" + edtNumberStr;
			} else {
				numbers += ",/" + edtNumberStr;
			}
		}

		// The limits count comma-separated number entries only, so groups do not count. An empty
		// numbers string still splits into one element, so a meeting with only groups fails the
		// two-person minimum.
		if (sendType == 14) { // 多方通话
			if (numbers.split(",").length < 2) { // 验证参与人起码两人以上（包括2）
				ToastUtil.showText(getApplicationContext(),"多方通话的参与人数必须大于或等于两人");
				return null;
			} else if (numbers.split(",").length > 10) {
				ToastUtil.showText(getApplicationContext(),"多方通话的参与人数不能超过十人");
				return null;
			}
		} else if (sendType == 12) { // 短信
			if (numbers.split(",").length > 300) {
				ToastUtil.showText(getApplicationContext(),"短信接收人不能超过300人");
				return null;
			}
		} else if (sendType == 13) { // 语音短信
			if (numbers.split(",").length > 300) {
				ToastUtil.showText(getApplicationContext(),"语音短信接收人不能超过300人");
				return null;
			}
		}
		return new String[] { numbers, selectedGroupNameBuffer, };
		} else {
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		if(voiceRecorder!=null){
			voiceRecorder.release();
		}
		super.onDestroy();
	}

	/**
	 * Without a connected network the click does nothing and shows no message.
	 */
	public void sendClick(View v) {
		if (NetworkUtils.hasConnectedNetwork(this)) {
			switch (v.getId()) {
			case R.id.btn_send_sms: // 群发短信
				List<Announcement>acs=recipientAdapter.getContacts();
				String names="";
				String edtNumberStr = edtNumber.getText().toString();
				// The SMS URI lists the typed number first, then each entry's description,
				// separated by semicolons; the trailing separator is cut off below.
				if(!TextUtils.isEmpty(edtNumberStr)){
					names+=edtNumberStr+";";
				}
				for(int i=0;i<acs.size();i++){
					Announcement ac=acs.get(i);
					names+=ac.getDescription()+";";
					
				}
				if(!TextUtils.isEmpty(names)){
					names=names.substring(0,names.length()-1);
				}
				String smsContent = edtMessageSms.getText().toString();
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+names));
				smsIntent.putExtra("sms_body", smsContent);
				// SMS mode does not call collectRecipients; the system SMS app receives the list
				// and body and does the sending.
				startActivity(smsIntent);
				break;
			case R.id.btn_send_voice: // 群发语音短信
				String[] numbers=collectRecipients();
				if(numbers != null){
					String edtstr= edt_message_voice.getText().toString();
					String timingStr="";
					// The send time is only used when the timing row is visible; its date comes
					// from the dialog opened by showDateDialog and must pass isValidTimingTime
					// before the text check runs.
					if(tv_timing != null && isVisible(layout_timing.getVisibility())){
						timingStr = new SimpleDateFormat(TIMING_FORMAT).format(timingDialog.getDate());
						if(!ToastUtil.isValidTimingTime(timingDialog.getDate())){
							ToastUtil.showToast(getApplicationContext(),R.string.timingTime_error);
							return;
						}
					}
					if(TextUtils.isEmpty(edtstr)){
						ToastUtil.showText(getApplicationContext(),"请输入语音文字内容");
						return;
					}
					List<NameValuePair>params=new ArrayList<NameValuePair>();
					// Only the number string numbers[0] is posted; the sendTime parameter is sent
					// empty when no timing is set.
					params.add(new BasicNameValuePair("mobile", numbers[0]));
					params.add(new BasicNameValuePair("content", edtstr));
					params.add(new BasicNameValuePair("sendTime", timingStr));
					NetUtils.postAsync(ApiUrls.SEND_VOICE_SMS, params, new SendSuccessCallback(this));
				}
				break;

			
			}
		}
	}
	
	boolean softInputModified = false;

	@Override
	protected void onStop() {
		// When softInputModified is set, the keyboard is forced hidden for the next time this
		// window is shown.
		if (softInputModified) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		super.onStop();
	}

	public void showDateDialog(View v) {
		timingDialog = new DateTimePickerDialog(this);
		timingDialog.setConfirmListener(new TimingClickListener(this));
		timingDialog.showDateDialog();
	}

	/**
	 * Switches the voice panel between the text field and the record button, using the button tag
	 * ("message" or "record") as its current state. An empty tag leaves the view unchanged.
	 */
	public void changeVoiceType(View v){
		String tag=(String) imv_change_type.getTag();
		if(!TextUtils.isEmpty(tag)){
			if(tag.equals("message")){
				voice_message.setVisibility(View.GONE);
				voice_record.setVisibility(View.VISIBLE);
				imm.hideSoftInputFromWindow(edt_message_voice.getWindowToken(), 0);
				imv_change_type.setImageResource(R.drawable.btn_keyboard_seletor);
				imv_change_type.setTag("record");
			}else if(tag.equals("record")){
				voice_message.setVisibility(View.VISIBLE);
				voice_record.setVisibility(View.GONE);
				imv_change_type.setImageResource(R.drawable.btn_voicerecord_seletor);
				imv_change_type.setTag("message");
				// The runnable is posted with a 10 ms delay, so it runs on the main thread after
				// the visibility change.
				handler.postDelayed(new ShowVoiceInputRunnable(this), 10);
				
			}
		}
	}
	
	/**
	 * Same tag-driven switch as changeVoiceType, here between "notitle" and "title" for the
	 * meeting title field.
	 */
	public void changeMeetingType(View v){
		String tag=(String) imv_change_title.getTag();
		if(!TextUtils.isEmpty(tag)){
			if(tag.equals("notitle")){
				showView(meeting_title);
				hideView(meeting_notitle);
				imv_change_title.setImageResource(R.drawable.imv_notitle_seletor);
				handler.postDelayed(new ShowTitleInputRunnable(this), 10);
				imv_change_title.setTag("title");
			}else if(tag.equals("title")){
				hideView(meeting_title);
				showView(meeting_notitle);
				imv_change_title.setImageResource(R.drawable.imv_title_seletor);
				imm.hideSoftInputFromWindow(edt_title_meeting.getWindowToken(), 0);
				imv_change_title.setTag("notitle");
			}
		}
	}

	Handler handler=new Handler();
	
	/**
	 * Tapping the recipient area moves focus to the number field and forces the soft keyboard
	 * open.
	 */
	public void flowLayoutClick(View v){
		edtNumber.requestFocus();
		imm.showSoftInput(edtNumber, InputMethodManager.SHOW_FORCED);
	}
	
	// 光标在号码输入框开头时按删除键，移除最后一个联系人
	public boolean numberOnKeyDown(View v,int keyCode,KeyEvent key){
		switch(keyCode){
		case KeyEvent.KEYCODE_ENTER:
			
			break;
		case KeyEvent.KEYCODE_DEL:
			// Only the key-down half removes a contact, so one press removes one entry rather than
			// two.
			if(key.getAction() == KeyEvent.ACTION_DOWN){
				if(edtNumber.getSelectionStart()==0){
					recipientAdapter.removeLastContact();
				}
			}
			break;
		}
		// Returns false so the key event still goes to the field's default handling.
		return false;
	}

}
