/*
 * Shows the conversation list tab. onCreateView sets up the shared title bar, binds a
 * ConversationListAdapter to the conversations list, registers a broadcast receiver for contact,
 * message and group events, and starts a background load. The load runs on a new thread through
 * ConversationLoadRunnable; that runnable, the Handler, the receiver and the click listeners are
 * each handed this fragment. onActivityResult turns a contact pick into either a one-to-one chat
 * or a group-creation request, and onDestroy unregisters the receiver.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.socket.GroupManager;
import com.garsalia.messaging.R;
import com.garsalia.ytx.adapter.ConversationListAdapter;
import com.garsalia.ytx.bean.ChatMessage;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v4.MsgListActivity;
import com.garsalia.ytx.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:会话列表界面
 */
public class TabConversationListFragment extends JYFragment {
	@InjectView(id = R.id.lv_conversation)
	ListView lv_conversation;
	ConversationListAdapter adapter;
	/**
	 * The adapter is built on this same list instance.
	 */
	List<ChatMessage> conversations = new ArrayList<ChatMessage>();
	private ArrayList<Contact> selectedContacts;
	PopupWindow popupWindow;
	LoadingDialog progressDialog;
	String[] menuItems = {"发起群聊","已有群组"};
	
	private BroadcastReceiver receiver =new ConversationSyncReceiver(this);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = findView(R.layout.v5_tab_fm_conversation_layout);
		// Expects the host activity to hold a TitleFragment_Login under R.id.title_fragment; the
		// cast and the calls fail otherwise.
		TitleFragment_Login fragment_title = (TitleFragment_Login) getActivity().getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		fragment_title.setTitle("消息");
		fragment_title.hideBackButton();
		fragment_title.showHelpButtonWithIcon(R.drawable.btn_add_selector, new ConversationAddClickListener(this));
		adapter = new ConversationListAdapter(getActivity(), conversations);
		lv_conversation.setAdapter(adapter);
		lv_conversation.setOnItemClickListener(itemClickListener);

		// long click
		lv_conversation.setOnItemLongClickListener(new ConversationLongClickListener(this, (byte) 0));
		
		
		// The receiver hears only these six actions, so any new broadcast has to be added here to
		// reach it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garsalia.ytx.contactsChange");
		filter.addAction("com.garsalia.ytx.syncmsg_result");
		filter.addAction("com.garsalia.ytx.sendmsg_result");
		filter.addAction("com.garsalia.ytx.refresh_conversationlist");
		filter.addAction("com.garsalia.ytx.create_group_talk");
		filter.addAction("com.garsalia.ytx.update_group_name");
		// Registered on the activity, so the same receiver instance must be unregistered in
		// onDestroy.
		getActivity().registerReceiver(receiver, filter);

		loadConversations();
		return view;
	}
	
	public final void loadConversations() {
		// Each call starts a fresh thread.
		new Thread(new ConversationLoadRunnable(this)).start();
	}

	Handler handler = new ConversationRefreshHandler(this);

	/**
	 * 列表监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ConversationItemClickListener(this);

	// 群聊回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择联系人回调
		if (requestCode == 101 && resultCode == 1) {
			selectedContacts = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");

			// 判断是否只有一个联系人，只有一个就生成单聊
			if (selectedContacts.size() == 1) {
				Intent intent = new Intent(getActivity(), MsgListActivity.class);
				intent.putExtra("conversationType", 1);
				intent.putExtra("userId", selectedContacts.get(0).getUserId());
				intent.putExtra("userName", selectedContacts.get(0).getName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				// The member string starts with the current user's id, then appends each other
				// picked id and skips the current user; j counts only appended ids to place
				// commas, so user u1 picking u2 and u3 gives "u1,u2,u3".
				StringBuffer userStr = new StringBuffer();
				userStr.append(JYApplication.getInstance().userInfo.getUserId() + ",");
				int j = 0;
				for (Contact contact : selectedContacts) {
					if (!contact.getUserId().equals(JYApplication.getInstance().userInfo.getUserId())) {
						userStr.append(contact.getUserId());
						if (j != selectedContacts.size() - 1) {
							userStr.append(",");
						}
						j = j + 1;
					}
				}
				// When nothing was added after the current user's id no group is created;
				// otherwise a progress dialog is shown and the request is sent with two empty
				// strings as its other arguments.
				if (!userStr.toString().equals(JYApplication.getInstance().userInfo.getUserId() + ",")) {
					// Set before LoadingDialog.show, which is passed null as its first argument.
					getJYApplication().currentContext = getActivity();
					progressDialog = LoadingDialog.show(null, " 保存中.....");
					GroupManager.getInstance().createGroup(userStr.toString(), "", "");
				}
			}
		}
	}


	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView; getActivity must still return the activity
		// at this point.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

}
