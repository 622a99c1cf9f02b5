/*
 * Lists conversations and starts chats. A background task loads conversations, and a shared list
 * backs the adapter. A broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * listens for sync, send, refresh, group-creation and group-rename actions. The result of request
 * 101 either opens a one-to-one chat in MsgListActivity or asks GroupManager to create a group
 * talk while a loading dialog shows. A userId extra at launch opens that chat straight after
 * loading starts.
 */
package com.garsalia.ytx.v4;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garsalia.socket.GroupManager;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.messaging.R;
import com.garsalia.ytx.adapter.ConversationListAdapter;
import com.garsalia.ytx.bean.ChatMessage;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ConversationListActivity extends JYActivity {

	/**
	 * The same list object is handed to the adapter in onCreate, so the adapter works on this list
	 * rather than a copy.
	 */
	List<ChatMessage> conversations = new ArrayList<ChatMessage>();
	ListView listView;
	ConversationListAdapter conversationAdapter;
	private ArrayList<Contact> selectedContacts;
	/**
	 * Assigned only when a group talk is being created; null until then.
	 */
	LoadingDialog progressDialog;

	private BroadcastReceiver receiver = new ConversationListReceiver(this);

	Handler handler = new ConversationListHandler(this);

	private AdapterView.OnItemClickListener itemClickListener = new ConversationItemClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 101 with result code 1 is handled. Exactly one selected contact opens a
		// one-to-one chat; zero or several take the group path.
		if (requestCode == 101 && resultCode == 1) {
			selectedContacts = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");
			if (selectedContacts.size() != 1) {
				// Builds the member list as the current user's id followed by the other selected
				// ids, comma separated. The counter i counts only contacts other than the current
				// user. As a result, a selection that includes the current user ends with a comma:
				// with own id "a", [b, c] gives "a,b,c", but [a, b, c] gives "a,b,c,".
				StringBuffer buffer = new StringBuffer();
				buffer.append(JYApplication.getInstance().userInfo.getUserId() + ",");
				int i = 0;
				for (Contact contact : selectedContacts) {
					if (!contact.getUserId().equals(JYApplication.getInstance().userInfo.getUserId())) {
						buffer.append(contact.getUserId());
						if (i != selectedContacts.size() - 1) {
							buffer.append(",");
						}
						i++;
					}
				}

				// An empty selection leaves only the own id plus a comma, so nothing is created
				// and no dialog shows.
				if (!buffer.toString().equals(JYApplication.getInstance().userInfo.getUserId() + ",")) {
					getJYApplication().currentContext = ConversationListActivity.this;
					progressDialog = LoadingDialog.show(null, " 保存中.....");
					GroupManager.getInstance().createGroupTalk(buffer.toString(), "", "");
				}
			} else {
				Intent msgIntent = new Intent(ConversationListActivity.this, MsgListActivity.class);
				msgIntent.putExtra("conversationType", 1);
				msgIntent.putExtra("userId", selectedContacts.get(0).getUserId());
				msgIntent.putExtra("userName", selectedContacts.get(0).getName());
				// If MsgListActivity is already in the task, CLEAR_TOP removes the activities
				// above it instead of stacking a second chat screen.
				msgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(msgIntent);
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_conversation_layout);

		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment);
		titleFragment.setTitle("消息");
		titleFragment.showHelpButtonWithIcon(R.drawable.btn_add_selector, new SelectContactsClickListener(this));

		listView = (ListView) findViewById(R.id.lv_conversation);
		conversationAdapter = new ConversationListAdapter(this, conversations);
		listView.setAdapter(conversationAdapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(new ConversationLongClickListener(this, (byte) 0));

		// The receiver gets only these five actions. Unregistering it in onDestroy keeps it from
		// outliving the activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garsalia.ytx.syncmsg_result");
		filter.addAction("com.garsalia.ytx.sendmsg_result");
		filter.addAction("com.garsalia.ytx.refresh_conversationlist");
		filter.addAction("com.garsalia.ytx.create_group_talk");
		filter.addAction("com.garsalia.ytx.update_group_name");
		registerReceiver(receiver, filter);

		// Loading runs on its own thread, so the list may still be filling while a MsgListActivity
		// started below is already on top.
		loadConversations();

		String userId = getIntent().getStringExtra("userId");
		String userName = getIntent().getStringExtra("userName");
		// Defaults to 1, the same type the single-contact result path sends.
		int conversationType = getIntent().getIntExtra("conversationType", 1);
		if (!TextUtils.isEmpty(userId)) {
			Intent msgIntent = new Intent(this, MsgListActivity.class);
			msgIntent.putExtra("userId", userId);
			msgIntent.putExtra("userName", userName);
			msgIntent.putExtra("conversationType", conversationType);
			startActivity(msgIntent);
		}
	}

	/**
	 * 读取会话列表数据
	 */
	public final void loadConversations() {
		// 开启线程读取数据
		new Thread(new LoadConversationsTask(this)).start();
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy, pairing with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
