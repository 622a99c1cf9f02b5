/*
 * Builds the communication tab: a fixed list of seven shortcut entries, each pairing an icon, a
 * label and a prepared Intent, is shown in a RecordListview through CommunicationListAdapter. Row
 * clicks go to a CommunicationItemClickListener that is created with the fragment and attached on
 * each view creation.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.InitMeetingActivity;
import com.garsalia.messaging.R;
import com.garsalia.messaging.SendMessageActivity;
import com.garsalia.messaging.ShowRecordActivity;
import com.garsalia.ytx.bean.ShortcutItem;
import com.garsalia.ytx.v2.DialActivity;
import com.garsalia.ytx.v2.ExpenseDetailsActivity;
import com.garsalia.ytx.v3.SendFaxActivity;
import com.garsalia.ytx.listener.MoreActivity_v5;
import com.garsalia.ytx.view.RecordListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:通讯页面
 */
public class TabCommunicationFragment extends JYFragment {
	
	@InjectView(id = R.id.lv_mListView)
	private RecordListview lv_mListView;
	
	/**
	 * Kept on the instance and refilled with seven entries on each onCreateView call.
	 */
	List<ShortcutItem> actionItems = new ArrayList<ShortcutItem>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = findView(R.layout.v5_tab_fm_communication_layout);
		//ListView适配器
		//0拨号，1多方通话，2短信群发，3网络传真，4消费记录，5通讯记录，6系统设置
		actionItems.clear();
		// Each Intent is built from the current activity, so the fragment has to be attached when
		// this runs.
		actionItems.add(new ShortcutItem(R.drawable.action_call, "企业电话",new Intent(getActivity(),DialActivity.class)));
		actionItems.add(new ShortcutItem(R.drawable.action_meet, "多方通话", new Intent(getActivity(),InitMeetingActivity.class)));
		// The group SMS entry opens SendMessageActivity with a sendType extra of 12.
		Intent sendFaxIntent = new Intent(getActivity(),SendMessageActivity.class);
    	sendFaxIntent.putExtra("sendType", 12);
		actionItems.add(new ShortcutItem(R.drawable.action_sms, "短信群发",sendFaxIntent));
		actionItems.add(new ShortcutItem(R.drawable.action_fax, "网络传真",new Intent(getActivity(),SendFaxActivity.class)));
		actionItems.add(new ShortcutItem(R.drawable.action_expense_record, "消费记录",new Intent(getActivity(),ExpenseDetailsActivity.class)));
		actionItems.add(new ShortcutItem(R.drawable.action_contact_record,"通讯记录",new Intent(getActivity(),ShowRecordActivity.class)));
		actionItems.add(new ShortcutItem(R.drawable.action_sys, "系统设置",new Intent(getActivity(),MoreActivity_v5.class)));
		
		// The adapter receives this fragment, the activity and the list itself, in the order the
		// entries were added.
		CommunicationListAdapter mListAdapter = new CommunicationListAdapter(this,getActivity(), actionItems);
		lv_mListView.clearDefaultSelector();
    	lv_mListView.setDivider(null);
    	lv_mListView.setAdapter(mListAdapter);
    	lv_mListView.setOnItemClickListener(itemClickListener);
		return view;
	}

	/**
	 * Field initializers run during construction, before onCreateView, so this listener already
	 * exists when it is attached.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CommunicationItemClickListener(this);

}
