/*
 * Shows one project's details, taken from a serialized Invitation extra, and lets the user change
 * or hand off the project. onCreate reads the bean and loads the invite labels, then points every
 * clickable view at one shared listener before calling updateViews and showMembers, both of which
 * need projectManagerBean set first. Changes go to the server asynchronously: picking a customer
 * or invite type posts an update, and a confirmed transfer or delete posts to its own endpoint,
 * with results handled by separate callback classes. Broadcasts for title and memo edits or member
 * changes patch the bean in place and redraw only the affected views.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.Invitation;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectInfoActivity extends JYActivity {

	@InjectMultiViews(fields = { "tv_select_customer", "tv_select_invitation", "tv_project_title", "tv_introduce",
			"tv_project_member" }, ids = { R.id.tv_select_customer, R.id.tv_select_invitation, R.id.tv_project_title,
			R.id.tv_introduce, R.id.tv_project_member }, index = 1)
	private TextView tv_introduce;
	@InjectMultiViews(fields = { "tv_select_customer", "tv_select_invitation", "tv_project_title", "tv_introduce",
			"tv_project_member" }, ids = { R.id.tv_select_customer, R.id.tv_select_invitation, R.id.tv_project_title,
			R.id.tv_introduce, R.id.tv_project_member }, index = 1)
	private TextView tv_project_member;
	@InjectMultiViews(fields = { "tv_select_customer", "tv_select_invitation", "tv_project_title", "tv_introduce",
			"tv_project_member" }, ids = { R.id.tv_select_customer, R.id.tv_select_invitation, R.id.tv_project_title,
			R.id.tv_introduce, R.id.tv_project_member }, index = 1)
	private TextView tv_project_title;
	@InjectMultiViews(fields = { "tv_select_customer", "tv_select_invitation", "tv_project_title", "tv_introduce",
			"tv_project_member" }, ids = { R.id.tv_select_customer, R.id.tv_select_invitation, R.id.tv_project_title,
			R.id.tv_introduce, R.id.tv_project_member }, index = 1)
	private TextView tv_select_customer;
	@InjectMultiViews(fields = { "tv_select_customer", "tv_select_invitation", "tv_project_title", "tv_introduce",
			"tv_project_member" }, ids = { R.id.tv_select_customer, R.id.tv_select_invitation, R.id.tv_project_title,
			R.id.tv_introduce, R.id.tv_project_member }, index = 1)
	TextView tv_select_invitation;
	@InjectMultiViews(fields = { "btn_change", "btn_delete" }, ids = { R.id.btn_change, R.id.btn_delete }, index = 2)
	private Button btn_change;
	@InjectMultiViews(fields = { "btn_change", "btn_delete" }, ids = { R.id.btn_change, R.id.btn_delete }, index = 2)
	private Button btn_delete;
	@InjectMultiViews(fields = { "ll_member", "ll_iv" }, ids = { R.id.ll_member, R.id.ll_iv }, index = 3)
	private LinearLayout ll_member;
	@InjectMultiViews(fields = { "ll_member", "ll_iv" }, ids = { R.id.ll_member, R.id.ll_iv }, index = 3)
	private LinearLayout ll_iv;
	@InjectView(id = R.id.rl_top)
	private RelativeLayout rl_top;
	/**
	 * Project being shown; set once from the intent and then changed in place by broadcasts, so
	 * each view refresh reads from it.
	 */
	Invitation projectManagerBean;
	/**
	 * Invite-type labels indexed by the bean's invite type; null until onCreate loads them, so
	 * updateViews must not run before that.
	 */
	String[] inviteOptions = null;
	/**
	 * Customer returned by the picker under request code 99; submitCustomerOrInvite(true) reads
	 * its id and company name.
	 */
	CompanyInfo customer;
	/**
	 * Nothing in this class assigns it, so submitInviteType sends whatever value it holds, 0 by
	 * default.
	 */
	int inviteType;
	AlertDialog.Builder dialogBuilder;
	/**
	 * Recomputed on each updateViews call; decides whether the customer, invite and button
	 * controls are editable.
	 */
	boolean isCreator;

	/* 属性展示 */
	final void updateViews() {
		tv_project_title.setText(projectManagerBean.getTitle());
		tv_introduce.setText(projectManagerBean.getMemo() + "");
		tv_select_customer.setText(projectManagerBean.getCustomName());
		tv_select_invitation.setText(inviteOptions[projectManagerBean.getInviteType()]);
		// equals is called on the logged-in user's id, so a null project owner id just yields
		// false rather than throwing.
		isCreator = (JYApplication.getInstance().userInfo.getUserId().equals(projectManagerBean.getUserId()));

		// The creator gets spinner-styled customer and invite fields plus visible change and
		// delete buttons.
		if (isCreator) {
			setSpinnerStyle(tv_select_customer);
			setSpinnerStyle(tv_select_invitation);
			tv_select_invitation.setClickable(true);
			btn_change.setVisibility(View.VISIBLE);
			btn_delete.setVisibility(View.VISIBLE);
		} else {
			// Non-creators lose the spinner look and clicks on both fields; instead the whole
			// customer row gets a list-selector background and the shared click listener.
			View temp = this.findViewById(R.id.ll_customer);
			temp.setBackgroundDrawable(getResources().getDrawable(R.drawable.v5_list_selector));
			temp.setOnClickListener(clickListener);
			tv_select_customer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			tv_select_customer.setClickable(false);
			tv_select_invitation.setClickable(false);
			tv_select_invitation.setBackgroundColor(getResources().getColor(R.color.white));
			btn_change.setVisibility(View.GONE);
			btn_delete.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves the four paddings before swapping the background and restores them after, because
	 * setting a background resource can replace the view's padding with the drawable's own.
	 */
	private static void setSpinnerStyle(TextView spinner) {
		int paddingLeft = spinner.getPaddingLeft();
		int paddingRight = spinner.getPaddingRight();
		int paddingTop = spinner.getPaddingTop();
		int paddingBottom = spinner.getPaddingBottom();
		spinner.setBackgroundResource(R.drawable.background_spinner_selector);
		spinner.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	/* 无代理人时删除项目，否则转交给代理人 */
	void deleteOrTransferProject(String userName, String agentId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String url = ApiUrls.TRANSFER_PROJECT;
		// A null or empty agentId switches to the delete endpoint and sends no agentId; otherwise
		// the transfer URL stays and agentId is added before the project id.
		if (TextUtils.isEmpty(agentId)) {
			url = ApiUrls.DELETE_PROJECT;
		} else {
			params.add(new BasicNameValuePair("agentId", agentId));
		}
		params.add(new BasicNameValuePair("", projectManagerBean.getId() + ""));
		// The callback receives this activity, agentId and userName; the post is asynchronous, so
		// this method returns before any result.
		NetUtils.postAsync(url, params, new ProjectInfoUpdateCallback(this, agentId, userName));
	}

	/* 提交客户和邀请方式 */
	private void submitCustomerOrInvite(final boolean isCustomer) {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONObject valueObject = new JSONObject();
			valueObject.put("", projectManagerBean.getId() + "");
			// A customer update sends the picked customer's id and company name, an invite update
			// sends only inviteType; either way all values travel as one JSON string in the
			// formData field.
			if (isCustomer) {
				valueObject.put("customId", customer.getId() + "");
				valueObject.put("customName", customer.getCompany());
			} else {
				valueObject.put("inviteType", inviteType + "");
			}
			params.add(new BasicNameValuePair("formData", valueObject.toString()));
			// isCustomer is passed on to the callback along with this activity.
			NetUtils.postAsync(ApiUrls.UPDATE_PROJECT, params, new ProjectInfoLoadCallback(this, isCustomer));
		} catch (JSONException e) {
			// On a JSON error the stack trace is printed and no request is sent, while any text
			// already put on screen stays.
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new dialog on each call; only in customer mode does the message include the picked
	 * name.
	 */
	final void showConfirmDialog(final boolean isCustomer, final String name, final String id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("");

		builder.setMessage(isCustomer ? "" + name + "" : "");
		// The negative button carries the listener with isCustomer, name and id; the positive
		// button has no listener, so it only closes the dialog.
		builder.setNegativeButton(R.string.btn_positive, new ProjectInfoConfirmListener(this, isCustomer, name, id));
		builder.setPositiveButton(R.string.btn_negative, null);

		builder.show();
	}

	private void showMembers() {
		if (projectManagerBean == null) {
			return;
		}
		List<Contact> memberArray = projectManagerBean.getMembers();
		// A null or empty member list shows the empty text; the icon row is left as it was.
		if (memberArray == null || memberArray.isEmpty()) {
			tv_project_member.setText("");
		} else {
			tv_project_member.setText(memberArray.size() + "");
			// Old icons are cleared first because this runs again on every member broadcast.
			ll_iv.removeAllViews();

			DisplayMetrics dm = getResources().getDisplayMetrics();
			final float density = dm.density;
			// Icons are 60dp squares and the row width is the screen width minus 8dp.
			int iconWidthHeight = (int) (60 * density);
			int totalWidth = dm.widthPixels - (int) (8 * density);
			int iconNumEachRow = totalWidth / iconWidthHeight;
			// Drops one icon when they would fill the row exactly, leaving width for spacing; e.g.
			// density 1 and width 488 give a total of 480 and 8 icons, cut to 7.
			if (iconNumEachRow * iconWidthHeight >= totalWidth) {
				iconNumEachRow--;
			}
			// Leftover width split per icon; e.g. density 2 and width 720 give 120px icons, total
			// 704, 5 per row, and (704 - 600) / 5 = 20px.
			int space = (totalWidth - iconNumEachRow * iconWidthHeight) / iconNumEachRow;
			// Only one row is drawn: at most iconNumEachRow members get an icon, in list order,
			// and the rest appear only in the count.
			int num = iconNumEachRow > memberArray.size() ? memberArray.size() : iconNumEachRow;
			for (int i = 0; i < num; i++) {
				ImageView iv = new ImageView(getActivity());
				iv.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidthHeight, iconWidthHeight);
				iv.setLayoutParams(params);
				// The per-icon gap is applied as top padding inside each fixed-size icon.
				iv.setPadding(0, space, 0, 0);
				ImageLoaderHelper.displayImage2(memberArray.get(i).getUserId(), iv);
				ll_iv.addView(iv);
			}
		}
	}

	void showDeleteDialog() {
		// Reuses the confirm dialog in non-customer mode with a null name and id.
		showConfirmDialog(false, null, null);
	}

	void submitInviteType() {
		submitCustomerOrInvite(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_program_info);
		final TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment);
		title.setTitle("");

		// A missing bean toasts and finishes; the return keeps the view setup below from running
		// with a null bean.
		projectManagerBean = (Invitation) getIntent().getSerializableExtra("projectManagerBean");
		if (projectManagerBean == null) {
			ToastUtil.showToast("");
			this.finish();
			return;
		}

		inviteOptions = getResources().getStringArray(R.array.program_ivite_array);
		// Default label, overwritten right after by updateViews with the bean's invite type.
		tv_select_invitation.setText(inviteOptions[0]);
		btn_change.setOnClickListener(clickListener);
		btn_delete.setOnClickListener(clickListener);
		rl_top.setOnClickListener(clickListener);
		ll_member.setOnClickListener(clickListener);
		tv_select_customer.setOnClickListener(clickListener);
		tv_select_invitation.setOnClickListener(clickListener);
		updateViews();
		showMembers();
	}

	/**
	 * A field initializer runs at construction, before onCreate, so the shared listener exists
	 * when onCreate registers it.
	 */
	private View.OnClickListener clickListener = new ProjectInfoClickListener(this);

	@Override
	public IntentFilter createReceiverFilter() {
		IntentFilter filter = new IntentFilter();
		// These action strings must match the ones compared in onBroadcastReceiver.
		filter.addAction("ACTION_UPDATE_TOP_PROJECTINFOACTIVITY");
		filter.addAction("ACTION_UPDATE_MEMBER_PROJECTINFOACTIVITY");
		return filter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying data are handled; resultCode is not checked.
		if (data != null) {
			switch (requestCode) {
			// Request 99 returns a customer: its name is shown at once and then sent to the
			// server.
			case 99:
				customer = (CompanyInfo) data.getSerializableExtra("customer");
				if (customer != null) {
					tv_select_customer.setText(customer.getCompany());
					submitCustomerOrInvite(true);
				}
				break;

			// Request 1 returns selected contacts; only the first is used, opening the confirm
			// dialog in customer mode with its name and user id.
			case 1:
				@SuppressWarnings("unchecked")
				ArrayList<Contact> list = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");
				if (list != null && !list.isEmpty()) {
					Contact newUser = list.get(0);
					showConfirmDialog(true, newUser.getName(), newUser.getUserId());
				}
				break;
			}
		}
	}

	@Override
	public void onBroadcastReceiver(Context context, Intent intent) {
		super.onBroadcastReceiver(context, intent);

		String action = intent.getAction();
		// Actions are matched ignoring case.
		if ("ACTION_UPDATE_TOP_PROJECTINFOACTIVITY".equalsIgnoreCase(action)) {
			if (projectManagerBean != null) {
				projectManagerBean.setTitle(intent.getStringExtra("title"));
				projectManagerBean.setMemo(intent.getStringExtra("memo") + "");
				tv_project_title.setText(projectManagerBean.getTitle()); 
				tv_introduce.setText(projectManagerBean.getMemo());
			}
		} else if ("ACTION_UPDATE_MEMBER_PROJECTINFOACTIVITY".equalsIgnoreCase(action)) {
			if (projectManagerBean != null) {
				@SuppressWarnings("unchecked")
				List<Contact> newList = (List<Contact>) intent.getSerializableExtra("members");
				// The list replaces the bean's members as is, even when null, which showMembers
				// handles by showing the empty text.
				projectManagerBean.setMembers(newList);
				showMembers();
			}
		}
	}
}
