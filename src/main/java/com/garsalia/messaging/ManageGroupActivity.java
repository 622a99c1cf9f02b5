/*
 * Lets the user list, add, rename and delete contact groups in one of two modes chosen by the
 * showType extra. Mode 0 reads groups from the local database and calls the plain group endpoints.
 * Mode 1 takes the list from the launching intent and calls the customer-group endpoints with a
 * JSON formData field. Long-pressing a row opens an edit/delete menu, and the add and edit paths
 * share showGroupDialog, whose input field and type are kept in fields. Requests go out
 * asynchronously to per-operation callbacks, and the static helpers let callbacks reload the list,
 * reset the selection and flag changes that finish() persists.
 */
package com.garsalia.messaging;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectInstance;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.view.JYMaxHeightListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageGroupActivity extends JYActivity {

	@InjectView(id = R.id.btn_addGroup)
	Button btn_addGroup;
	/**
	 * Holds the most recently shown name dialog; each showGroupDialog call replaces it.
	 */
	private AlertDialog groupDialog = null;
	EditText groupNameInput;
	@InjectInstance
	ArrayList<ScoreEntry> groups;
	/**
	 * Type of the last dialog shown (5 add, 4 edit); stays -1 until showGroupDialog runs.
	 */
	int dialogType = -1;
	Handler handler = new GroupManageHandler(this);

	@InjectView(id = R.id.lv_group, itemLongClick = "groupItemLongClick")
	JYMaxHeightListView lv_group;

	GroupListAdapter groupAdapter;
	@InjectView(id = R.id.ll_content)
	LinearLayout ll_content;
	DBManager contactManager;
	/**
	 * Row last long-pressed; -1 means no selection, which is the value refreshGroupViews restores.
	 */
	int selectedIndex = -1;
	/**
	 * 0 for database-backed groups, 1 for customer groups passed in the intent; set once in
	 * onCreate.
	 */
	int showType;
	/**
	 * Set only through saveCustomGroups and read by finish() to decide whether to persist the
	 * list.
	 */
	boolean groupsChanged = false;
	TitleFragment_Login titleFragment;

	/**
	 * 从数据库重新加载分组并刷新列表
	 */
	static void loadGroups(ManageGroupActivity activity) {
		activity.groups = activity.contactManager.getContactGroups();
		// Mode 0 shows a progress dialog in onCreate, and this reload dismisses it once the
		// database has been read.
		JYApplication.getInstance().dismissProgressDialog();
		activity.groupAdapter.setGroups(activity.groups);
	}

	/**
	 * 标记分组已修改,关闭时保存
	 */
	static void saveCustomGroups(ManageGroupActivity activity) {
		activity.groupsChanged = true;
	}

	static void refreshGroupViews(ManageGroupActivity activity) {
		activity.selectedIndex = -1;
	}

	public void addGroup(View v) {
		showGroupDialog(this, 5, null);
	}

	public void addGroup(String groupName) {
		// With no network the request is skipped silently, with no toast and no callback.
		if (NetworkUtils.isNetworkConnected()) {
			String url = ApiUrls.GROUP_ADD;
			List<NameValuePair> nmv = new ArrayList<NameValuePair>();
			// Mode 0 sends a plain form field, while mode 1 wraps the name in JSON under formData
			// and switches to the customer endpoint. Any other showType posts to GROUP_ADD with no
			// parameters.
			if (showType == 0) {
				nmv.add(new BasicNameValuePair("groupName", groupName + ""));
			} else if (showType == 1) {
				url = ApiUrls.CUSTOMER_GROUP_ADD;
				try {
					JSONObject json = new JSONObject();
					json.put("groupName", groupName + "");
					nmv.add(new BasicNameValuePair("formData", json.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
			}
			// The result goes to GroupAddCallback, which is given this activity and the requested
			// name.
			NetUtils.postAsync(url, nmv, new GroupAddCallback(this, groupName));
		}
	}

	public void back(View v) {
		finish();
	}

	public final void deleteGroup(ScoreEntry group) {
		if (NetworkUtils.isNetworkConnected()) {
			String url = ApiUrls.GROUP_DELETE;
			List<NameValuePair> nmv = new ArrayList<NameValuePair>();
			// Mode 0 identifies a group by getPosition and mode 1 by getScore, under different
			// parameter names.
			if (showType == 0) {
				nmv.add(new BasicNameValuePair("groupId",
						group.getPosition() + ""));
			} else if (showType == 1) {
				url = ApiUrls.CUSTOMER_GROUP_DELETE;
				nmv.add(new BasicNameValuePair("id", group.getScore() + ""));
			}
			NetUtils.postAsync(url, nmv, new GroupDeleteCallback(this, group));
		}
	}

	@Override
	public void finish() {
		// Groups are written to UserPrefs only when a change was flagged and the list is
		// non-empty, so an empty list never overwrites saved groups.
		if (groupsChanged) {
			if (groups != null && !groups.isEmpty()) {
				UserPrefs.saveCustomerGroups(groups);
			}
		}
		super.finish();
	}

	/**
	 * 弹出窗体提示
	 */
	public boolean groupItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		selectedIndex = position;
		ScoreEntry group = groups.get(position);
		if (group == null)
			return false;
		if (showType == 0) {
			// In mode 0 a position of 0 or below marks a built-in group; for example, position 0
			// shows the toast and opens no menu.
			if (group.getPosition() <= 0) {
				ToastUtil.show(getJYApplication(), group.getLabel() + "为系统分组,不可被编辑");
				return false;
			}
		}
		
		String[] groupOperates = { "编辑分组", "删除分组" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(group.getLabel());
		builder.setItems(groupOperates, new GroupOptionsListener(this, group));
		builder.setNegativeButton(R.string.btn_negative, null);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Returns false in every branch, so the long click is never reported as consumed.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_managegroup);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle(R.string.manageGroup);
		// Defaults to 0 when the extra is absent.
		showType = getIntent().getIntExtra("showType", 0);
		if (showType == 1) {
			groups = (ArrayList<ScoreEntry>) getIntent().getSerializableExtra("groups");
		}
		// Only mode 0 shows the progress dialog, matching loadGroups, which dismisses it after
		// reading the database.
		if (showType == 0)
			JYApplication.getInstance().showProgressDialog("加载分组信息", "正在加载");
		// The group layout work runs 100 ms later on the handler rather than inline in onCreate.
		handler.postDelayed(new GroupLayoutRunnable(this), 100);
	}

	/**
	 * 编辑组名对话框
	 */
	public final void showGroupDialog(Context context, int type, ScoreEntry group) {
		groupNameInput = new EditText(context);
		groupNameInput.setSingleLine();
		groupNameInput.setHint(R.string.str_inputGroupName);
		// The current label is prefilled only when editing (type 4) an existing group, so adding
		// starts with a blank field.
		if (group != null) {
			if (type == 4)
				groupNameInput.setText(group.getLabel());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		switch (type) {
		case 5:
			builder.setTitle(R.string.str_addGroup);
			break;
		case 4:
			builder.setTitle(R.string.str_updateGroup);
			break;
		default:
			break;
		}
		builder.setView(groupNameInput);
		// The button labelled btn_positive carries GroupNameDialogListener, which gets this
		// activity and the group (null when adding). The button labelled btn_negative has no
		// listener and only closes the dialog.
		builder.setNegativeButton(R.string.btn_positive,
				new GroupNameDialogListener(this, group));
		builder.setPositiveButton(R.string.btn_negative, null);
		groupDialog = builder.create();
		groupDialog.setCanceledOnTouchOutside(false);
		// Kept in a field alongside groupNameInput so code outside this method can read which kind
		// of dialog is open.
		dialogType = type;
		groupDialog.show();
	}

	/**
	 * 编辑组
	 */
	public final void updateGroup(ScoreEntry group) {
		if (NetworkUtils.isNetworkConnected()) {
			String url = ApiUrls.GROUP_UPDATE;
			List<NameValuePair> nmv = new ArrayList<NameValuePair>();
			// The name sent is whatever group.getLabel() returns at call time, so the label must
			// already hold the edited name.
			if (showType == 0) {
				nmv.add(new BasicNameValuePair("groupId", group.getPosition()
						+ ""));
				nmv.add(new BasicNameValuePair("groupName", group.getLabel()));
			} else if (showType == 1) {
				url = ApiUrls.CUSTOMER_GROUP_UPDATE;
				try {
					JSONObject json = new JSONObject();
					json.put("id", group.getScore() + "");
					json.put("groupName", group.getLabel());
					nmv.add(new BasicNameValuePair("formData", json.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
			}
			NetUtils.postAsync(url, nmv, new GroupUpdateCallback(this, group));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = false;
		// Back goes through finish() so that flagged group changes are saved, and the event is
		// reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			isFinish = true;
		} else {
			isFinish = super.onKeyDown(keyCode, event);
		}
		return isFinish;
	}

}
