/*
 * Sets up a multi-party call. A host number and a shared list of participants (meetMembers) are
 * gathered from three sources: numbers typed into the form, results returned by the contact
 * picker, and Announcement entries passed in the launching Intent. Each candidate number is
 * checked with PhoneNumberValidator, skipped if its phone number is already in the list, and
 * otherwise turned into a CallRecord labelled from a DBManager contact lookup. After each change
 * the list is handed to MemberAdapter. onCreate must run first because it creates that adapter.
 * startMeet checks the host, joins the members into one parameter, and posts the meeting request
 * asynchronously.
 */
package com.garsalia.messaging;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectInstance;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.bean.Announcement;
import com.garsalia.ytx.bean.CallRecord;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v2.SelectContactsActivity;
import com.garsalia.ytx.v2.ShowCallNumbersActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InitMeetingActivity extends JYActivity
{

	@InjectView(id = R.id.meetingTitle)
	private EditText meetingTitle;

	@InjectView(id = R.id.meetingHost)
	private EditText meetingHost;

	@InjectView(id = R.id.meetingOther)
	private EditText meetingOther;

	@InjectView(id = R.id.lv_meetMember)
	private ListView lv_meetMember;

	@InjectView(id = R.id.tv_showNumber)
	private TextView tv_showNumber;
	
	@InjectView(id = R.id.btn_addMember)
	ImageButton btn_addMember;
	
	@InjectView(id = R.id.btn_selectedMember)
	ImageButton btn_selectedMember;
	/**
	 * The one participant list that every path shares: addMember, onActivityResult and onCreate
	 * append to it, selectContacts reads its size to work out how many slots are left, and
	 * startMeet serialises it.
	 */
	@InjectInstance
	ArrayList<CallRecord> meetMembers;

	/**
	 * Checks run in this order: the member count (nine or more refuses), then number format, then
	 * duplicates by exact phone-number string match. The input field is cleared only when a record
	 * is actually added.
	 */
	public void addMember(View view)
	{
		// 最多选择9名多方通话参与人,超过上限不可以再添加
		if (meetMembers.size() >= 9)
		{
			ToastUtil.showToast(this, "对不起,参与人数已满!");
			return;
		} else
		{
			String phoneNumber = meetingOther.getText().toString().trim();
			PhoneNumberValidator numberValidator = new PhoneNumberValidator(phoneNumber);
			if (numberValidator.isValid())
			{
				// 检查是否已经添加
				boolean newCallRecord = true;
				for (CallRecord call : meetMembers)
				{
					if (phoneNumber.equals(call.getPhoneNumber()))
					{
						newCallRecord = false;
						break;
					}
				}

				// 新号码添加
				if (newCallRecord)
				{
					// Unknown numbers get placeholder labels and an empty type label. For a known
					// contact, the name goes into the number field, the group into the name field
					// and the alias into the type label. The same mapping is repeated in onCreate
					// and startMeet.
					Contact contact = DBManager.getInstance().findContact(phoneNumber, new int[0]);
					CallRecord callRecord = new CallRecord();
					if (contact == null)
					{
						callRecord.setNumber("陌生号码");
						callRecord.setPhoneNumber(phoneNumber);
						callRecord.setTypeLabel("");
						callRecord.setName("未分组");
					} else
					{
						callRecord.setNumber(contact.getName());
						callRecord.setPhoneNumber(phoneNumber);
						callRecord.setName(contact.getGroup());
						callRecord.setTypeLabel(contact.getAlias());
					}
					meetMembers.add(callRecord);
					meetingOther.setText("");
					// The adapter is given the list again after each add so the member list view
					// reflects the new entry.
					adapter.setMembers(meetMembers);
				} else
				{
					ToastUtil.showToast(this, "对不起,此号码已在参与人列表中!");
					return;
				}
			} else
			{
				ToastUtil.showToast(this, R.string.numberformat_error);
				return;
			}
		}
	}

	/**
	 * Set only by the host picker (request 21). startMeet reuses this record only while the host
	 * field text still equals its phone number; if the user edited the field, a fresh record is
	 * built instead.
	 */
	private CallRecord host;

	public void back(View view)
	{
		this.finish();
		this.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}

	/**
	 * Request 20 returns participants and request 21 returns the host. Both require resultCode 1
	 * and read the "selectContacts" extra; any other combination is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 20 && resultCode == 1)
		{
			boolean isShowToast = false;
			// This branch does not re-check the nine-member count. The picker was launched with
			// maxChoiceCount set to nine minus the current size. Duplicates are dropped silently,
			// while invalid numbers raise the toast below once after the loop.
			ArrayList<Contact> contactsList = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");
			for (Contact c : contactsList)
			{
				CallRecord member = CallRecord.fromContact(c);
				PhoneNumberValidator numberValidator = new PhoneNumberValidator(member.getPhoneNumber());
				if (numberValidator.isValid())
				{
					// 检查是否已经添加
					boolean newCallRecord = true;
					for (CallRecord call : meetMembers)
					{
						if (member.getPhoneNumber().equals(call.getPhoneNumber()))
						{
							newCallRecord = false;
							break;
						}
					}
					if (newCallRecord)
					{
						meetMembers.add(member);
					}
				} else
				{
					isShowToast = true;
				}
			}
			if (isShowToast)
			{
				ToastUtil.showToast(this, "已移除部分不符合号码格式的号码");
			}
			adapter.setMembers(meetMembers);
		} else if (requestCode == 21 && resultCode == 1)
		{
			ArrayList<Contact> contactsList = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");
			if (contactsList != null && contactsList.size() != 0)
			{
				// Only the first selected contact is used, matching the maxChoiceCount of 1 sent
				// for request 21.
				host = CallRecord.fromContact(contactsList.get(0));
				PhoneNumberValidator numberValidator = new PhoneNumberValidator(host.getPhoneNumber());
				if (numberValidator.isValid())
				{
					host.markDialed();
					meetingHost.setText(host.getPhoneNumber());
				} else
				{
					// Clearing host stops startMeet from reusing a record with a bad number. The
					// host field keeps whatever text it had before.
					host = null;
					ToastUtil.showToast(this, R.string.numberformat_error);
				}
			}
		}
	}

	private MemberAdapter adapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initmeeting);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("多方通话");
		titleFragment.showCommitButton(new RecordButtonClickListener(this));
		titleFragment.setCommitText("记录");
		
		//监听meetingOther的变化
		meetingOther.addTextChangedListener(new MemberButtonTextWatcher(this));
		
		// The host field starts with the user's terminal number. host stays null, so startMeet
		// builds the host record from a contact lookup.
		meetingHost.setText(JYApplication.getInstance().userInfo.getTerminal());
		adapter = new MemberAdapter(this);
		lv_meetMember.setAdapter(adapter);
		// 添加名单
		boolean isRemoveNumberError = false;
		// Each element of "selList" is cast to Announcement, and its description is taken as the
		// phone number. Entries with an empty description are skipped without raising the flag.
		// Invalid or duplicate numbers set the flag so one toast appears. Example: descriptions
		// [valid X, empty, X] add X once, skip the empty one, and toast for the second X.
		ArrayList<?> list = (ArrayList<?>) getIntent().getSerializableExtra("selList");
		if (list != null)
		{
			for (Object o : list)
			{
				Announcement announcement = (Announcement) o;
				String phoneNumber;
				if (!TextUtils.isEmpty(announcement.getDescription()))
				{
					phoneNumber = announcement.getDescription();
				} else
				{
					continue;
				}
				PhoneNumberValidator numberValidator = new PhoneNumberValidator(phoneNumber);
				if (numberValidator.isValid())
				{
					// 检查是否已经添加
					boolean newCallRecord = true;
					for (CallRecord call : meetMembers)
					{
						if (phoneNumber.equals(call.getPhoneNumber()))
						{
							newCallRecord = false;
							isRemoveNumberError = true;
							break;
						}
					}

					// 新号码添加
					if (newCallRecord)
					{
						Contact contact = DBManager.getInstance().findContact(phoneNumber, new int[0]);
						CallRecord callRecord = new CallRecord();
						if (contact == null)
						{
							callRecord.setNumber("陌生号码");
							callRecord.setPhoneNumber(phoneNumber);
							callRecord.setTypeLabel("");
							callRecord.setName("未分组");
						} else
						{
							callRecord.setNumber(contact.getName());
							callRecord.setPhoneNumber(phoneNumber);
							callRecord.setName(contact.getGroup());
							callRecord.setTypeLabel(contact.getAlias());
						}
						meetMembers.add(callRecord);
					}

				} else
				{
					isRemoveNumberError = true;
				}
			}
		}
		if (isRemoveNumberError)
		{
			ToastUtil.showToast(this, "已移除部分不符合号码格式或重复的号码");
		}
		adapter.setMembers(meetMembers);
	}

	@Override
	protected void onResume()
	{
		// The caller-display number is refreshed on every resume, so a change made on the settings
		// screen shows when the user returns. If no number is set, a default string is shown.
		String displayNumber = getJYApplication().userInfo.getCallNumber();
		if (TextUtils.isEmpty(displayNumber))
		{
			tv_showNumber.setText(R.string.v5_expense_phone_number_default);
		} else
		{
			tv_showNumber.setText(displayNumber);
		}
		super.onResume();
	}

	/**
	 * 添加多方通话参与人 <br/>
	 * 一次最多添加9个
	 */
	public void selectContacts(View view)
	{
		// 最大限制为9个参与人
		int maxCount = 0;
		// The add button opens the picker for one host (request 21). The selected-member button
		// opens it for the remaining slots (request 20). Example: with 6 members, maxCount is 9 −
		// 6 = 3. Any other view id leaves requestCode at -1, and Android returns no result for a
		// negative request code.
		int requestCode = -1; // 设置请求码
		switch (view.getId())
		{
		case R.id.btn_add:
			// 将选择的主叫人添加到主叫人输入框里面
			maxCount = 1;
			requestCode = 21;
			break;

		case R.id.btn_selectedMember:
			maxCount = 9 - meetMembers.size();
			requestCode = 20;
			break;
		}

		// 进入选择人界面
		Intent i = new Intent(this, SelectContactsActivity.class);
		i.putExtra("maxChoiceCount", maxCount);
		startActivityForResult(i, requestCode);

		this.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}

	public void showSetActivity(View view)
	{
		// The flag marks the number-settings screen as opened from this flow.
		Intent intent = new Intent(this, ShowCallNumbersActivity.class);
		intent.putExtra("fromDialActivity", true);
		startActivity(intent);
	}

	/**
	 * Nothing happens when there is no connected network. An admin who has never called before
	 * first gets a dialog: one choice opens settings, and the other continues through
	 * StartMeetingClickListener.
	 */
	public void startMeet(View view)
	{
		if (NetworkUtils.hasConnectedNetwork(this))
		{
			if (!UserPrefs.isCalledBefore()
					&& JYApplication.getInstance().userInfo.isAdmin())
			{
				AlertDialog.Builder build = new AlertDialog.Builder(this);
				build.setTitle("温馨提示:");
				build.setMessage("如需设置去电显示号码和来电接听号码,请进入系统设置界面进行设置.");
				build.setPositiveButton("系统设置", new OpenSettingsClickListener(this));
				build.setNegativeButton("继续拨打", new StartMeetingClickListener(this));
				build.show();
			} else
			{
				String meetTitle = meetingTitle.getText().toString().trim();
				String hostPhoneNumber = meetingHost.getText().toString().trim();
				PhoneNumberValidator hostValidator = new PhoneNumberValidator(hostPhoneNumber);
				if (hostValidator.isValid())
				{
					CallRecord meetHost;
					// A new host record is built when none was picked or when the typed host
					// number differs from the picked one.
					if (host == null || !hostPhoneNumber.equals(host.getPhoneNumber()))
					{
						// host不一致，则创建
						meetHost = new CallRecord();
						Contact contact = DBManager.getInstance().findContact(hostPhoneNumber, new int[0]);
						if (contact == null)
						{
							meetHost.setNumber("陌生号码");
							meetHost.setPhoneNumber(hostPhoneNumber);
							meetHost.setTypeLabel("");
							meetHost.setName("未分组");
						} else
						{
							meetHost.setNumber(contact.getName());
							meetHost.setPhoneNumber(hostPhoneNumber);
							meetHost.setTypeLabel(contact.getAlias());
							meetHost.setName(contact.getGroup());
						}
					} else
					{
						meetHost = host;
					}
					// The host is marked dialed before the duplicate check, so this happens even
					// when the meeting is then refused.
					meetHost.markDialed();
					// host不能是其他参会人
					if (meetMembers != null && meetMembers.size() != 0)
					{
						String duplicated = null;
						// A host number that is also in the member list blocks the request, and
						// the toast names that number.
						for (CallRecord call : meetMembers)
						{
							if (meetHost.getPhoneNumber().equals(call.getPhoneNumber()))
							{
								duplicated = meetHost.getPhoneNumber();
								break;
							}
						}

						if (!TextUtils.isEmpty(duplicated))
						{
							ToastUtil.showToast(this, "此号码重复添加 : " + duplicated);
							return;
						}
						// 开始进行多方通话
						StringBuilder stringBuilder = new StringBuilder();
						// Each member is appended as ",display/phone", then the leading comma is
						// removed. Example: members A/111 and B/222 give ",A/111,B/222", which
						// becomes "A/111,B/222".
						for (int i = 0; i < meetMembers.size(); i++)
						{
							CallRecord record = meetMembers.get(i);
							stringBuilder.append("," + record.getDisplayNumber() + "/"
									+ record.getPhoneNumber());
						}
						if (!TextUtils.isEmpty(stringBuilder.toString()))
						{
							stringBuilder.deleteCharAt(0);
						}
						// presenterNbr uses the same "display/phone" form as each entry in
						// calledNbrs. sendTime is sent empty.
						List<NameValuePair> param = new ArrayList<NameValuePair>();
						param.add(new BasicNameValuePair("sendTime", ""));
						param.add(new BasicNameValuePair("title", meetTitle));
						param.add(new BasicNameValuePair("presenterNbr", meetHost.getDisplayNumber()
								+ "/" + meetHost.getPhoneNumber()));
						param.add(new BasicNameValuePair("calledNbrs", stringBuilder.toString()));
						// The request returns immediately. MeetingStartCallback gets the title and
						// host record for handling the response.
						NetUtils.postAsync(ApiUrls.START_MEETING, param, new MeetingStartCallback(
								this,
								meetTitle, meetHost));
					} else
					{
						// Reached when the member list is null or empty; the host is already
						// marked dialed at this point.
						ToastUtil.showToast(this, "请先添加多方通话参与人!");
					}
				} else
				{
					ToastUtil.showToast(this, R.string.hostnumberformat_error);
				}
			}
		}
	}
}
