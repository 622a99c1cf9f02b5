/*
 * Shows a chat group's members in a grid, its name, and a member count in the title, all read from
 * DBManager by the group id passed in the intent. A receiver for group create, member, rename and
 * sync broadcasts is registered for the whole life of the activity and unregistered in onDestroy.
 * Members picked in another screen come back through onActivityResult. There, those already in the
 * group are dropped and the rest go to GroupManager as one comma-joined id string.
 * refreshGroupInfo then reloads members and name from the database, dismisses the saving dialog
 * and notifies the grid adapter.
 */
package com.garsalia.ytx.v4;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.socket.GroupManager;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupTalkActivity extends JYActivity {
	@InjectMultiViews(fields = { "linear_groupName", "linear_groupNum" }, index = 2, ids = {
			R.id.linear_groupName, R.id.linear_groupNum })
	private LinearLayout linear_groupName;
	@InjectMultiViews(fields = { "linear_groupName", "linear_groupNum" }, index = 2, ids = {
			R.id.linear_groupName, R.id.linear_groupNum })
	private LinearLayout linear_groupNum;
	@InjectView(id = R.id.gv_showgroup)
	private GridView gv_showgroup;

	@InjectMultiViews(fields = { "txt_right_groupname", "txt_right_groupNum"}, index = 1, ids = {
			R.id.txt_right_groupname, R.id.txt_right_groupNum,})
	TextView txt_right_groupname;
	@InjectMultiViews(fields = { "txt_right_groupname", "txt_right_groupNum"}, index = 1, ids = {
			R.id.txt_right_groupname, R.id.txt_right_groupNum,})
	private TextView txt_right_groupNum;

	@InjectView(id = R.id.btn_delAndExit)
	private Button btn_delAndExit;

	
	List<Contact> contacts;
	
	GroupGridAdapter memberAdapter;

	/**
	 * Built around this activity and registered in onCreate; it must be unregistered in onDestroy
	 * so it does not outlive the activity.
	 */
	private BroadcastReceiver  syncReceiver = new GroupTalkReceiver(this);
	
	public boolean isOwner;

	boolean needReload;
	public boolean pendingSync = false;
	public boolean pendingRename = false;
	String groupId;
	String ownerId;
	String groupName;
	private TitleFragment_Login titleFragment;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_grouptalk);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		
		//loading
		loadingDialog = LoadingDialog.create(null, " 保存中.....");

		linear_groupName.setOnClickListener(new GroupNameEditClickListener(this));
		btn_delAndExit.setOnClickListener(new LeaveGroupClickListener(this));

		// The group id arrives under the extra key userid, and every later database and
		// GroupManager call uses it.
		groupId = getIntent().getStringExtra("userid");

		contacts = DBManager.getInstance().getGroupMembers(groupId);
		
		memberAdapter = new GroupGridAdapter(this);

		// The first user stored for the group counts as its owner. isOwner is true only when the
		// logged-in user's id equals that id, and it stays false if no owner is found.
		ownerId = DBManager.getInstance().getFirstGroupUserId(groupId);
		isOwner = JYApplication.getInstance().userInfo.getUserId().equals(ownerId);

		gv_showgroup.setAdapter(memberAdapter);
		gv_showgroup.setOnItemClickListener(new GroupGridItemClickListener(this));

		needReload = false;

		// 显示群组名称
		groupName = DBManager.getInstance().getChatGroupName(groupId);
		// An empty or null name shows the placeholder 未定义.
		txt_right_groupname.setText(TextUtils.isEmpty(groupName) ? "未定义"
				: groupName);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garsalia.ytx.create_group_talk");
		filter.addAction("com.garsalia.ytx.add_group_user");
		filter.addAction("com.garsalia.ytx.del_group_user");
		filter.addAction("com.garsalia.ytx.update_group_name");
		filter.addAction("com.garsalia.ytx.syncmsg_result");
		this.registerReceiver(syncReceiver, filter);

		// The title count is the size of the member list loaded above, e.g. 5 members give
		// 群组信息(5人).
		titleFragment.setTitle("群组信息(" + contacts.size() + "人)");
		
		//关闭加载dialog
		loadingDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 1 carries a selectContacts list to merge.
		if (requestCode == 1 && resultCode == 1) {
			// 拉出来的是需要加的人，和已有的群成员比较

			ArrayList<Contact> selectContacts = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");
			

			// Removes from the selection anyone already in the group, matched by user id; the
			// break drops at most one selected entry per existing member.
			for(Contact curContact:contacts){
				for (Iterator iterator = selectContacts.iterator(); iterator.hasNext();) {
					Contact contact = (Contact) iterator.next();
					if(contact.getUserId().equals(curContact.getUserId())){
						iterator.remove();
						break;
					}
					
				}
				
			}
			// 选择的联系人GroupUsers
			//为空则直接返回
			if(selectContacts.size()==0){
				// Every picked contact was already a member, so nothing is sent.
				ToastUtil.show(this, "当前联系人已存在");
				return;
				
			}else{
				// Builds a comma-separated list with no trailing comma, e.g. user ids a, b, c give
				// "a,b,c".
				StringBuffer groupUsers = new StringBuffer("");
				int index = 0;
				for (Contact contact : selectContacts) {
					groupUsers.append(contact.getUserId());
					if (index != selectContacts.size() - 1) {
						groupUsers.append(",");
					}
					index++;
				}
				// The application's current context and a fresh saving dialog are set before the
				// request; refreshGroupInfo later dismisses this dialog.
				JYApplication.getInstance().currentContext = this;
				loadingDialog = LoadingDialog.create(null, " 保存中.....");
				// E.g. picking a, b and c while b is already a member sends "a,c" for this group
				// id.
				GroupManager.getInstance().addGroupUsers(groupUsers.toString(), groupId);			}
		}
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(syncReceiver);
		super.onDestroy();
	}


	/** 退出群聊: once the server confirms, the group leaves this device and the home screen shows. */
	static void showSaving(GroupTalkActivity activity) {
		activity.needReload = true;
	}

	/**
	 * Replaces contacts with a fresh database read before notifying the adapter, which was built
	 * from this activity, so the grid and the title count follow the new list; the title here uses
	 * the 聊天信息 prefix.
	 */
	public final void refreshGroupInfo() {
		contacts = DBManager.getInstance().getGroupMembers(groupId);
		
		loadingDialog.dismiss();
		memberAdapter.notifyDataSetChanged();
		
		titleFragment.setTitle("聊天信息(" + contacts.size() + "人)");
		groupName = DBManager.getInstance().getChatGroupName(groupId);
		txt_right_groupname.setText(TextUtils.isEmpty(groupName) ? "未定义"
				: groupName);
	}

}
