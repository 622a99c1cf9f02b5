/*
 * Lists a project's records with pull-to-refresh and bottom paging, showing count and member
 * badges on each record. onCreate needs a serialized Invitation extra; without it no add button,
 * listeners or adapter are set up. parseData turns one server response into paging state, a
 * rebuilt workBean with its members, and the record list to show. Broadcasts either reload from
 * scratch through loadData(true) or close the screen.
 */
package com.garsalia.ytx.listener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.Invitation;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.view.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectManagerStateActivity extends JYActivity {
	TitleFragment_Login titleFragment;
	Invitation workBean;

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	ProjectManagerAdapter adapter;
	/**
	 * Records currently shown; parseData never changes it, it only copies it ahead of the new page
	 * when not refreshing.
	 */
	List<OrderInfo> recordList = new ArrayList<OrderInfo>();
	@InjectMultiViews(fields = { "tv_projectName", "tv_projectNum", "tv_customer" }, ids = { R.id.tv_projectName,
			R.id.tv_projectNum, R.id.tv_customer }, index = 1)
	TextView tv_projectName;
	@InjectMultiViews(fields = { "tv_projectName", "tv_projectNum", "tv_customer" }, ids = { R.id.tv_projectName,
			R.id.tv_projectNum, R.id.tv_customer }, index = 1)
	TextView tv_projectNum;
	@InjectMultiViews(fields = { "tv_projectName", "tv_projectNum", "tv_customer" }, ids = { R.id.tv_projectName,
			R.id.tv_projectNum, R.id.tv_customer }, index = 1)
	TextView tv_customer;
	/**
	 * Held as text, built from the server's integer page size.
	 */
	String pageSize = "50";
	/**
	 * Next page to request: parseData stores the server's pageNum plus one, and resetPageNum puts
	 * it back to 1.
	 */
	int pageNum = 1;
	int pageCount = 2;
	final private int pageLimit = 100;
	int userCount;
	@InjectView(id = R.id.ll_tabpro)
	private LinearLayout ll_tabpro;

	/* 解析分页信息、项目成员和记录列表 */
	List<OrderInfo> parseData(JSONObject object, boolean isRefresh) throws JSONException {
		// Every paging field is overwritten from the response before any list is parsed, so a
		// missing key throws before workBean changes.
		pageSize = object.getInt("pageSize") + "";
		pageCount = object.getInt("pageCount");
		pageNum = object.getInt("pageNum") + 1;
		userCount = object.getInt("userCount");
		// workBean is replaced by the response's form on every call, refresh or not.
		workBean = Invitation.fromJson(object.getJSONObject("form"));
		JSONArray dataArray = object.getJSONArray("dataList");
		JSONArray userArray = object.getJSONArray("userList");
		StringBuffer userIds = new StringBuffer();
		StringBuffer userNames = new StringBuffer();
		ArrayList<Contact> members = new ArrayList<Contact>();
		for (int i = 0; i < userArray.length(); i++) {
			Contact member = new Contact();
			member.setUserId(userArray.getJSONObject(i).getString("userId"));
			member.setName(userArray.getJSONObject(i).getString("userName"));
			// 创建者排在首位
			if (workBean.getUserId().equals(member.getUserId())) {
				members.add(0, member);
			} else {
				members.add(member);
			}
			// The id and name strings follow server order, not creator-first order, joined by
			// commas with none at the end; e.g. users a and b give a,b.
			userIds.append(member.getUserId());
			userNames.append(member.getName());
			if (i != userArray.length() - 1) {
				userIds.append(",");
				userNames.append(",");
			}
		}
		workBean.setMembers(members);
		workBean.setTag(userIds.toString());
		workBean.setNote(userNames.toString());
		List<OrderInfo> result = new ArrayList<OrderInfo>();
		// On refresh the old records are dropped; otherwise the new page is appended after a copy
		// of recordList.
		if (!isRefresh) {
			result.addAll(recordList);
		}
		for (int i = 0; i < dataArray.length(); i++) {
			result.add(WorkHelper.parseWorkBean(dataArray.getJSONObject(i)));
		}
		return result;
	}

	void resetPageNum() {
		pageNum = 1;
	}

	public final void bindCountBadge(final RelativeLayout badgeBackground, final TextView txtCount, OrderInfo item) {
		// Badge appears only for a positive min count, and its click listener gets the item's
		// level.
		if (item.getMinCount() > 0) {
			badgeBackground.setVisibility(View.VISIBLE);
			txtCount.setText(item.getMinCount() + "");
			badgeBackground.setOnClickListener(new AttachmentClickListener(this, item.getLevel() ));
		} else {
			badgeBackground.setVisibility(View.GONE);
		}
	}

	public final void bindMemberBadge(final RelativeLayout memberBackground, final TextView txtCount, OrderInfo item) {
		// The color text is split on commas and the piece count shown, e.g. x,y,z shows 3; the
		// click listener receives the split pieces.
		if (!TextUtils.isEmpty(item.getColor())) {
			final String[] memberIdArray = item.getColor().split(",");
			memberBackground.setVisibility(View.VISIBLE);
			int txtCountNum = memberIdArray.length;
			txtCount.setText(txtCountNum + "");
			memberBackground.setOnClickListener(new ImageClickListener(this, memberIdArray));
		} else {
			memberBackground.setVisibility(View.GONE);
		}
	}

	Handler handler = new ProjectManagerStateHandler(this);

	@Override
	public IntentFilter createReceiverFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ytx.v5.fragment.ProjectManagerStateActivity");
		filter.addAction("ytx.v5.fragment.ProjectManagerStateActivity.close");
		return filter;
	}

	@Override
	public void onBroadcastReceiver(Context context, Intent intent) {
		super.onBroadcastReceiver(context, intent);

		String action = intent.getAction();
		// Both actions are checked independently rather than as else-if.
		if ("ytx.v5.fragment.ProjectManagerStateActivity".equals(action)) {
			adapter.loadData(true);
		}

		if ("ytx.v5.fragment.ProjectManagerStateActivity.close".equals(action)) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_projectmanagerstatus);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("");
		workBean = (Invitation) getIntent().getSerializableExtra("workbean");
		// Without a workbean extra the screen stays bare and adapter stays null.
		if (workBean != null) {
			titleFragment.showHelpButtonWithIcon(R.drawable.btn_add_selector, new AddProjectClickListener(this));
			tv_customer.setOnClickListener(new ProjectManagerClickListener(this));
			ll_tabpro.setOnClickListener(new ProjectManagerClickListener(this));
			lv_record.setHeadRefresh(true);
			lv_record.setBottomRefresh(true);
			lv_record.clearDefaultSelector();
			lv_record.setDivider(null);
			lv_record.setOnItemClickListener(new ProjectManagerItemClickListener(this));
			lv_record.setAdapter(adapter = new ProjectManagerAdapter(this));
			lv_record.setListviewListener(new ProjectManagerStateListListener(this));
			adapter.loadData(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
