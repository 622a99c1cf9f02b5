package com.garsalia.messaging;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.bean.Announcement;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Calls the chosen people (selList: name and number) into one multi-party call at once, with the
 * user as host, and lists who is being called.
 */
public class CallMeetingActivity extends JYActivity {
	@InjectView(id = R.id.lv_members)
	private ListView lv_members;
	List<MeetingMember> contactList = new ArrayList<MeetingMember>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_meeting);
		((TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment))
				.setTitle(R.string.title_Meetting);
		StringBuilder called = new StringBuilder();
		ArrayList<?> list = (ArrayList<?>) getIntent().getSerializableExtra("selList");
		if (list != null) {
			for (Object o : list) {
				Announcement a = (Announcement) o;
				if (!TextUtils.isEmpty(a.getDescription())) {
					contactList.add(new MeetingMember(this, a.getName(), a.getDescription()));
					called.append(',').append(a.getName()).append('/').append(a.getDescription());
				}
			}
		}
		lv_members.setAdapter(new CallMeetingAdapter(this, (byte) 0));
		if (called.length() > 0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sendTime", ""));
			params.add(new BasicNameValuePair("title", ""));
			params.add(new BasicNameValuePair("presenterNbr", "/" + getJYApplication().userInfo.getTerminal()));
			params.add(new BasicNameValuePair("calledNbrs", called.substring(1)));
			NetUtils.postAsync(ApiUrls.START_MEETING, params, new CallMeetingCallback(this));
		}
	}
}
