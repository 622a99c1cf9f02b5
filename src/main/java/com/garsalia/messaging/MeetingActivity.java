/*
 * Runs a multi-party call screen identified by a session id from the launching intent, listing the
 * host plus members and letting the user add people by typed number or by picking contacts. Both
 * add paths validate numbers and drop duplicates of the current list. They then hand the new
 * members to submitMembers, which posts them to the add or remove endpoint and reports to
 * MeetingRequestCallback. A Timer runs MeetingMembersPushTask every five seconds from onCreate
 * until onDestroy cancels it. The back key is blocked, so the call is left through endMeet.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectInstance;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.bean.CallRecord;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.v2.SelectContactsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MeetingActivity extends JYActivity {

	@InjectInstance
	ArrayList<CallRecord> meetMembers;
	@InjectView(id = R.id.progressBar)
	private ProgressBar progressBar;
	@InjectView(id = R.id.lv_meeting)
	private ListView lv_meeting;
	@InjectView(id = R.id.meetingOther)
	private EditText meetingOther;
	@InjectView(id = R.id.btn_addMember)
	ImageButton btn_addMember;
	@InjectView(id = R.id.tv_meetCount)
	private TextView tv_meetCount;
	@InjectView(id = R.id.btn_showAddMember)
	private ImageButton btn_showAddMember;
	@InjectView(id = R.id.linear_addMember)
	LinearLayout linear_addMember;
	@InjectView(id = R.id.btn_selectedMember)
	ImageButton btn_selectedMember;
	@InjectView(id = R.id.tv_title)
	private TextView tv_title;
	MeetingMemberAdapter memberAdapter;
	/**
	 * Session id from the intent, sent with every add, remove and end request.
	 */
	String sid;
	CallRecord host;
	Timer refreshTimer;
	Handler handler = new MeetingMessageHandler(this);

	public final void updateMeetCount(int count) {
		// Swaps the loading spinner for the count text, so a count of 3 shows "3人"; submitMembers
		// does the reverse swap when a request starts.
		hideView(progressBar);
		showView(tv_meetCount);
		tv_meetCount.setText(count + "人");
		
	}

	public void addMember(final View view) {
		// The host counts toward the limit, so the host plus nine members gives size 10 and
		// rejects the add.
		if (meetMembers.size() >= 10) {
			ToastUtil.show("对不起,参与人数已满!");
			return;
		}
		String other = meetingOther.getText().toString().trim();
		PhoneNumberValidator validator = new PhoneNumberValidator(other);
		if (!validator.isValid()) {
			ToastUtil.show(this, R.string.numberformat_error);
			return;
		}
		boolean canAdd = true;
		// Compares the trimmed input against each stored phone number by exact string equality.
		for (CallRecord member : meetMembers) {
			if (other.equals(member.getPhoneNumber())) {
				canAdd = false;
				break;
			}
		}
		if (canAdd) {
			Contact contact = DBManager.getInstance().findContact(other, new int[0]);
			CallRecord member = new CallRecord();
			// Numbers not found in contacts get placeholder labels, while known contacts take
			// their name, group and alias from the database record.
			if (contact == null) {
				member.setNumber("陌生号码");
				member.setPhoneNumber(other);
				member.setTypeLabel("");
				member.setName("未分组");
			} else {
				member.setNumber(contact.getName());
				member.setPhoneNumber(other);
				member.setName(contact.getGroup());
				member.setTypeLabel(contact.getAlias());
			}
			// The field is cleared before the request is sent, whatever the request's outcome.
			meetingOther.setText("");
			ArrayList<CallRecord> members = new ArrayList<CallRecord>();
			members.add(member);
			submitMembers(members, 1, null);
		} else {
			ToastUtil.show("对不起,此号码已在参与人列表中!");
		}
	}

	/**
	 * 提交参会人变更,action 为 3 时移除参会人
	 */
	public final void submitMembers(final ArrayList<CallRecord> members,
			final int action, final MemberCallback holder) {
		// A null or empty list returns before any view change or request.
		if (members == null || members.size() == 0)
			return;
		showView(progressBar);
		hideView(tv_meetCount);
		StringBuilder sb = new StringBuilder();
		// Each member adds a leading comma plus display/phone, and removing the first character
		// turns ",A/1,B/2" into "A/1,B/2".
		for (int i = 0; i < members.size(); i++) {
			CallRecord member = members.get(i);
			sb.append("," + member.getDisplayNumber() + "/"
					+ member.getPhoneNumber());
		}
		if (!TextUtils.isEmpty(sb.toString())) {
			sb.deleteCharAt(0);
		}
		String url = ApiUrls.MEETING_ADD_MEMBER;
		// Action 3 selects the remove endpoint; every other action, including the 1 used by both
		// add paths, goes to the add endpoint.
		if (action == 3) {
			url = ApiUrls.MEETING_REMOVE_MEMBER;
		}
		NetRequest req = new NetRequest(url, "POST");
		req.useJsonHandler = false;
		req.showDialog = false;
		req.params.put("sid", sid);
		req.params.put("calledNbrs", sb.toString());
		// The callback is given this activity, the action, the submitted list and the optional
		// holder.
		req.listener = new MeetingRequestCallback(this, action, members, holder);
		NetUtils.executeRequest(req);
	}

	public void endMeet(View view) {
		String response = "";
		// A null view marks a call made from code rather than a button, and in that case the
		// host-left toast is shown first.
		if (view == null) {
			response = "主持人退出,会议结束!";
			ToastUtil.show(response);
		}
		String url = ApiUrls.MEETING_END;
		List<NameValuePair> nmv = new ArrayList<NameValuePair>();
		nmv.add(new BasicNameValuePair("sid", sid));
		NetUtils.postAsync(url, nmv, new EndMeetCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the request code used by selectContacts and result code 1 from the picker.
		if (requestCode == 20 && resultCode == 1) {
			ArrayList<Contact> selectEntries = (ArrayList<Contact>) data
					.getSerializableExtra("selectContacts");
			ArrayList<CallRecord> members = new ArrayList<CallRecord>();
			boolean hasInvalid = false;
			// Invalid numbers are dropped and reported once with a toast, and duplicates of
			// current members are dropped silently. If nothing remains, submitMembers returns
			// without sending a request.
			for (Contact entry : selectEntries) {
				CallRecord member = CallRecord.fromContact(entry);
				PhoneNumberValidator validator = new PhoneNumberValidator(
						member.getPhoneNumber());
				if (validator.isValid()) {
					boolean canAdd = true;
					for (CallRecord meetM : meetMembers) {
						if (member.getPhoneNumber().equals(
								meetM.getPhoneNumber())) {
							canAdd = false;
							break;
						}
					}
					if (canAdd) {
						members.add(member);
					}
				} else {
					hasInvalid = true;
				}
			}
			if (hasInvalid) {
				ToastUtil.show("已移除部分不符合号码格式的号码");
			}
			submitMembers(members, 1, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting);
		memberAdapter = new MeetingMemberAdapter(this);
		lv_meeting.setAdapter(memberAdapter);
		Intent data = getIntent();
		if (data != null) {
			String title = data.getStringExtra("title");
			sid = data.getStringExtra("sid");
			if (!TextUtils.isEmpty(title)) {
				tv_title.setText(title);
			}
			host = (CallRecord) data.getSerializableExtra("host");
			meetMembers = (ArrayList<CallRecord>) data
					.getSerializableExtra("meetMembers");
			// The host is inserted first; if either extra is missing, the screen closes with a
			// failure toast.
			if (meetMembers != null && host != null) {
				meetMembers.add(0, host);
				memberAdapter.setMembers(meetMembers);
			} else {
				finish();
				ToastUtil.show("发起多方通话失败!");
			}
		}
		btn_showAddMember.setOnClickListener(new AddMemberClickListener(this));
		meetingOther.addTextChangedListener(new MeetingSearchWatcher(this));
		refreshTimer = new Timer();
		// First run after 5 s, then every 5 s; onDestroy cancels the timer so the task stops with
		// the screen.
		refreshTimer.schedule(new MeetingMembersPushTask(this), 5000, 5000);
	}

	@Override
	protected void onDestroy() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean muteTo = false;
		String title = "";
		// Only the first back-press event is consumed, with a hint toast. Repeats and every other
		// key return false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			title = "对不起，需结束通话请点击结束通话按钮.";
			ToastUtil.show(title);
			muteTo = true;
		}
		return muteTo;
	}

	public void selectContacts(View view) {
		int maxChoiceCount = 0;
		switch (view.getId()) {
		case R.id.btn_selectedMember:
			// Remaining slots, so 7 participants leaves 3 to pick. Any other view id keeps 0 and
			// shows the full message.
			maxChoiceCount = 10 - meetMembers.size();
			break;
		default:
			break;
		}
		if (maxChoiceCount == 0) {
			ToastUtil.show("对不起,参与人数已满!");
			return;
		}
		Intent intent = new Intent(this, SelectContactsActivity.class);
		intent.putExtra("maxChoiceCount", maxChoiceCount);
		startActivityForResult(intent, 20);

	}

}
