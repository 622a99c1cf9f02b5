/*
 * Contact detail screen. It takes a Contact from the intent's "contact" extra, shows the name, and
 * lists each non-empty labeled field in map order. It requests the contact's memo data
 * asynchronously. A lazily built bottom popup leads to static helpers that open the remark screen,
 * open the edit screen, or post a deletion, each identifying the contact by getLevel(). Without
 * the extra, the screen shows a toast and finishes.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectInstance;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v3.ContactRemarkActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 联系人详情
 */
public class ContactsDetailsActivity extends JYActivity {
	@InjectView(id = R.id.edt_name)
	private TextView edt_name;
	// 详情
	@InjectView(id = R.id.list_details)
	ListView list_details;

	/**
	 * Filled in onCreate with one ContactEntry for each labeled field that has a non-empty value.
	 */
	@InjectInstance
	ArrayList<ContactEntry> objList;

	private BaseAdapter detailsAdapter = new ContactsDetailsAdapter(this);
	/**
	 * Set only in onCreate; the static helpers read it and assume it is not null.
	 */
	Contact contact;

	/** 备忘 */
	@InjectMultiViews(ids = { R.id.rl_nomemo, R.id.rl_memo }, fields = {
			"rl_nomemo", "rl_memo" }, index = 2)
	RelativeLayout rl_memo;
	@InjectMultiViews(ids = { R.id.rl_nomemo, R.id.rl_memo }, fields = {
			"rl_nomemo", "rl_memo" }, index = 2)
	RelativeLayout rl_nomemo;
	/** 添加备忘 */
	@InjectMultiViews(ids = { R.id.tv_time, R.id.tv_type, R.id.tv_content,
			R.id.tv_more, R.id.tv_addmemo }, fields = { "tv_time", "tv_type",
			"tv_content", "tv_more", "tv_addmemo" }, index = 1)
	private TextView tv_addmemo;

	/** 备忘更多 */
	@InjectMultiViews(ids = { R.id.tv_time, R.id.tv_type, R.id.tv_content,
			R.id.tv_more, R.id.tv_addmemo }, fields = { "tv_time", "tv_type",
			"tv_content", "tv_more", "tv_addmemo" }, index = 1)
	private TextView tv_more;

	@InjectMultiViews(ids = { R.id.tv_time, R.id.tv_type, R.id.tv_content,
			R.id.tv_more, R.id.tv_addmemo }, fields = { "tv_time", "tv_type",
			"tv_content", "tv_more", "tv_addmemo" }, index = 1)
	TextView tv_type;

	@InjectMultiViews(ids = { R.id.tv_time, R.id.tv_type, R.id.tv_content,
			R.id.tv_more, R.id.tv_addmemo }, fields = { "tv_time", "tv_type",
			"tv_content", "tv_more", "tv_addmemo" }, index = 1)
	TextView tv_time;

	/** 备忘内容 */
	@InjectMultiViews(ids = { R.id.tv_time, R.id.tv_type, R.id.tv_content,
			R.id.tv_more, R.id.tv_addmemo }, fields = { "tv_time", "tv_type",
			"tv_content", "tv_more", "tv_addmemo" }, index = 1)
	TextView tv_content;

	@InjectView(id = R.id.iv_top)
	ImageView iv_top;
	@InjectView(id = R.id.ll_memo)
	private LinearLayout ll_memo;

	PopupWindow memoPopup;// 备忘更多
	PopupWindow bottomPopup;// 更多操作框

	public AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(
			this);

	/** 显示底部更多操作框 */
	static void showBottomMenu(ContactsDetailsActivity activity) {
		if (activity.bottomPopup == null) {
			View convertView = activity.getLayoutInflater().inflate(
					R.layout.v3_bottompopup_contactdetails, null);
			((Button) convertView.findViewById(R.id.btn_memolist))
					.setOnClickListener(new DismissPopupAndRunListener(activity));
			((Button) convertView.findViewById(R.id.btn_editDetails))
					.setOnClickListener(new DetailsActionClickListenerC(activity));
			Button btn_changeGroup = (Button) convertView
					.findViewById(R.id.btn_changeGroup);
			activity.hideView(btn_changeGroup);
			btn_changeGroup.setOnClickListener(new ChangeGroupClickListener(activity));
			((Button) convertView.findViewById(R.id.btn_delContact))
					.setOnClickListener(new DeleteClickListener(activity));
			((Button) convertView.findViewById(R.id.btn_cancel))
					.setOnClickListener(new DismissClickListener(activity));
			convertView.setOnClickListener(new DismissClickListener2(activity));
			activity.bottomPopup = new PopupWindow(convertView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			activity.bottomPopup.setFocusable(true);
			Drawable drawable = activity.getResources().getDrawable(
					R.drawable.bottom_popup_bg);
			activity.bottomPopup.setBackgroundDrawable(drawable);
			activity.bottomPopup.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
		}
		activity.bottomPopup.showAtLocation(activity.list_details,
				Gravity.CENTER, 0, 0);
	}

	/** 打开联系人备忘 */
	static void openRemark(ContactsDetailsActivity activity) {
		Intent intent = new Intent(activity, ContactRemarkActivity.class);
		// The contact's level is sent as "id", and the whole contact goes under the key
		// "contacts".
		intent.putExtra("id", activity.contact.getLevel());
		intent.putExtra("contacts", activity.contact);
		activity.startActivity(intent);
	}

	/** 编辑联系人 */
	static void editContact(ContactsDetailsActivity activity) {
		Intent intent = new Intent(activity, AddContactActivity.class);
		// dealType 11 is passed along with the contact. This screen finishes right after starting
		// the editor, so it is not left behind on the back stack.
		intent.putExtra("dealType", 11);
		intent.putExtra("contact", activity.contact);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in_animation,
				R.anim.activity_out_animation);
		activity.finish();
	}

	/** 删除联系人 */
	static void deleteContact(ContactsDetailsActivity activity) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The level is sent as the "ids" parameter in string form; DeleteResultCallback handles
		// the asynchronous reply.
		params.add(new BasicNameValuePair("ids", activity.contact.getLevel() + ""));
		NetUtils.postAsync(ApiUrls.DELETE_CONTACT, params,
				new DeleteResultCallback(activity));
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.contacts_details);
		contact = (Contact) getIntent().getSerializableExtra("contact");
		if (contact != null) {
			TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager()
					.findFragmentById(R.id.title_fragment);
			title.setTitle("联系人详情");
			// A priority other than -1 adds the more button to the title. A priority of -1 hides
			// the memo section instead.
			if (contact.getPriority() != -1) {
				title.showHelpButtonWithIcon(R.drawable.icon_more_selector,
						new DetailsActionClickListenerA(this));
			} else {
				hideView(ll_memo);
			}
			tv_more.setOnClickListener(new DetailsActionClickListenerB(this));
			tv_addmemo.setOnClickListener(new MemoAddClickListener(this));
			// The memo request is sent regardless of priority, keyed by the contact's level as
			// "customerId".
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("customerId", contact.getLevel() + ""));
			NetUtils.postAsync(ApiUrls.CONTACT_MEMO, params, new MemoDetailCallback(this));
			// 设置联系人条目
			LinkedHashMap<String, String> fields = contact.getLabeledFields();
			Set<String> keys = fields.keySet();
			for (String key : keys) {
				String value = fields.get(key);
				if (!TextUtils.isEmpty(value))
					objList.add(new ContactEntry(this, key, value));
			}
			list_details.setOnItemClickListener(itemClickListener);
			edt_name.setText(contact.getName());
			// The adapter is attached only after objList has been filled.
			list_details.setAdapter(detailsAdapter);
		} else {
			// Reached when the intent has no Contact under "contact"; the screen closes
			// immediately.
			ToastUtil.showToast(this, "对不起,联系人信息有误");
			finish();
		}
	}

}
