/*
 * Lists customer groups and lets the user add, rename and delete them through dialogs that end in
 * server requests. loadGroups fetches the list. The title bar's add button and an item's
 * long-press options open showEditDialog or confirmDelete. Both paths lead to submitGroup, which
 * picks the endpoint by which of id and name are empty. A default group built locally is kept
 * apart from the fetched groups.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：客户分组列表
 */
public class GroupActivity extends JYActivity {
	@InjectView(id = R.id.lv_group)
	RecordListview lv_group;
	GroupAdapter groupAdapter;
	
	/**
	 * Built in onCreate with score 0 and the default group label, not fetched from the server.
	 */
	ScoreEntry defaultGroup;
	
	/**
	 * Null until the first list response is handled.
	 */
	List<ScoreEntry> groups = null;
	
	/**
	 * -1 means no group is selected.
	 */
	int selectedIndex=-1;

	final void loadGroups() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// No parameters are sent; the callback handles the reply.
		NetUtils.postAsyncSilent(ApiUrls.GROUP_LIST, params,
				new GroupListCallback(this));
	}

	// 新增（group 为 null）或编辑分组名称的对话框
	static void showEditDialog(GroupActivity activity, ScoreEntry group) {
		EditText editText = new EditText(activity.getActivity());
		editText.setSingleLine();
		editText.setHint(R.string.str_inputGroupName);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
		// Editing pre-fills the current name; adding (group null) starts empty under the add
		// title.
		if (group != null) {
			editText.setText(group.getLabel());
			builder.setTitle(R.string.str_updateGroup);
		} else {
			builder.setTitle(R.string.str_addGroup);
		}
		builder.setView(editText);
		// The negative-button slot carries the confirm label and the input listener, while the
		// positive slot shows the cancel label and only closes the dialog.
		builder.setNegativeButton(R.string.btn_positive,
				new GroupNameInputListener(activity, editText, group));
		builder.setPositiveButton(R.string.btn_negative, null);
		AlertDialog dialog = builder.create();
		// Touching outside does not close the dialog, so it ends only through a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	// id 为空时新增分组，名称为空时删除分组，否则修改分组
	static void submitGroup(GroupActivity activity, String id, String groupName) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String url;
		// Example: id "" with name "Sales" adds a group with formData {"groupName":"Sales"}; id
		// "5" with an empty name deletes group 5; id "5" with "Sales" renames it.
		if (TextUtils.isEmpty(id)) {
			url = ApiUrls.GROUP_ADD;
			try {
				JSONObject formData = new JSONObject();
				formData.put("groupName", groupName + "");
				params.add(new BasicNameValuePair("formData", formData.toString()));
			} catch (JSONException e) {
				// On a JSON error the method returns and no request is sent.
				e.printStackTrace();
				return;
			}
		} else if (TextUtils.isEmpty(groupName)) {
			url = ApiUrls.GROUP_DELETE;
			params.add(new BasicNameValuePair("id", id));
		} else {
			url = ApiUrls.GROUP_UPDATE;
			try {
				JSONObject formData = new JSONObject();
				formData.put("id", id);
				formData.put("groupName", groupName);
				params.add(new BasicNameValuePair("formData", formData.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		}
		// The callback receives the same id and name that chose the endpoint.
		NetUtils.postAsync(url, params, new GroupSaveCallback(activity, id, groupName));
	}

	static void showGroupOptions(GroupActivity activity, ScoreEntry group) {
		String[] items = {"编辑分组", "删除分组"};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
		builder.setTitle(group.getLabel());
		// The listener gets the chosen index, 0 for edit and 1 for delete, together with the
		// group.
		builder.setItems(items, new GroupOptionsDialogListener(activity, group));
		builder.show();
	}

	static void confirmDelete(GroupActivity activity, ScoreEntry group) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
		builder.setTitle("删除");
		// The warning text is str_deltips with the group label filled in.
		builder.setMessage(String.format(activity.getResources().getString(R.string.str_deltips), group.getLabel()));
		builder.setNegativeButton(R.string.btn_positive,
				new GroupDeleteConfirmListener(activity, group));
		builder.setPositiveButton(R.string.btn_negative, null);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_group);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("客户分组");

		titleFragment.showHelpButtonWithIcon(R.drawable.btn_add_selector,
				new GroupAddClickListener(this));
		defaultGroup = new ScoreEntry();
		defaultGroup.setScore(0);
		defaultGroup.setLabel("默认分组");
		groupAdapter = new GroupAdapter(this);
		lv_group.setHeadRefresh(true);
		// Only pull-down refresh is on, because the group list comes in one request without
		// paging.
		lv_group.setBottomRefresh(false);
		lv_group.setAdapter(groupAdapter);
		lv_group.setListviewListener(new GroupListViewListener(this));
		lv_group
				.setOnItemClickListener(new GroupItemClickListener2(this));
		lv_group
				.setOnItemLongClickListener(new GroupItemLongClickListener(this));
		// The first load starts as soon as the views are set up.
		loadGroups();
	}
}
