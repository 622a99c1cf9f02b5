/*
 * Shows one customer's detail screen. It takes either a full customer object or only an id
 * (dealType 2) from the launching intent and builds a header view with company, state, type,
 * owner, activity counts and member avatars. That header sits on a refreshable list whose rows
 * come from an OpportunityAdapter, and onCreate starts the adapter's first load. Broadcasts can
 * close the screen, replace and rebind the customer, or reload the list. showMembers decides from
 * project membership whether the current user is limited, and stores that in the shared UserPrefs
 * flags LIMIT_TO_SUBCUSTOM and authority.
 */
package com.garsalia.ytx.listener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Invitation;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.adapter.OpportunityAdapter;
import com.garsalia.ytx.view.RecordListview;

import java.util.List;

public class CustomerDetailActivity extends JYActivity {
	
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	@InjectMultiViews(fields = {"tv_companyName", "tv_state", "tv_type", "tv_group", "tv_userName"}, ids = {R.id.tv_companyName,R.id.tv_state,R.id.tv_type,R.id.tv_group,R.id.tv_userName}, index = 1)
	private TextView tv_companyName, tv_state, tv_type, tv_group, tv_userName;

	TitleFragment_Login titleFragment;
	
	/**
	 * Read from the intent extra "dealType" with a default of 0; only the value 2 selects loading
	 * by id instead of by a passed customer object.
	 */
	public int dealType;

	private TextView recordCountView, contactCountView, callCountView, //
			operationCountView;
	private LinearLayout recordsLayout, contactLayout, //
			callLayout, operationLayout,//
			memberLayout;

	TextView memberCountView;

	LinearLayout imageLayout;

	private Button moreButton;

	CompanyInfo customer;
	Invitation project;

	private int customerId;

	/**
	 * Typed as PageLoader but always built as an OpportunityAdapter in onCreate, and cast to
	 * BaseAdapter when set on the list.
	 */
	PageLoader adapter;

	/**
	 * Set to 1 only by showMembers when the user ends up limited; nothing in this class resets it.
	 */
	int limitFlag;
	
	/**
	 * Stays null until showMembers runs for a user who is not limited.
	 */
	String[] tabTitles = null;
	
	/**
	 * Passed to the adapter in onCreate, so adapter results are delivered through this activity's
	 * handler.
	 */
	private Handler handler = new DetailHandler(this);
	PopupWindow popupWindow;
	
	private String[] stateNames, typeNames;// 状态映射 和 类型映射
	
	View.OnClickListener clickListener = new DetailActionClickListener(this);

	/** 根据项目成员设置当前用户的权限，并显示成员头像 **/
	static void showMembers(CustomerDetailActivity activity) {
		// Does nothing when no project is set. It reads activity.customer, so a customer must also
		// be set before the call.
		if (activity.project != null) {
			String currentUserId = activity.getJYApplication().userInfo.getUserId();
			List<Contact> members = activity.project.getMembers();
			if (members != null && !members.isEmpty()) {
				for (int i = 0; i < members.size(); i++) {
					// On the first pass, if the customer's owner is the current user, the user is
					// unlimited with authority false. Otherwise a matching member gives authority
					// true. Each non-matching member sets the limited state and the loop
					// continues, so a user found nowhere stays limited.
					if (i == 0 && activity.customer.getUserId().equals(currentUserId)) {
						UserPrefs.putUserBoolean("LIMIT_TO_SUBCUSTOM", false);
						UserPrefs.setAuthority(false);
						break;
					}
					if (currentUserId.equals(members.get(i).getUserId())) {
						UserPrefs.putUserBoolean("LIMIT_TO_SUBCUSTOM", false);
						UserPrefs.setAuthority(true);
						break;
					}
					UserPrefs.setAuthority(false);
					UserPrefs.putUserBoolean("LIMIT_TO_SUBCUSTOM", true);
				}
				// Unlimited users get tabs and an add button in the title bar; members with
				// authority see two tabs, while the owner sees an extra sales-opportunity tab.
				if (!UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM")) {
					if (UserPrefs.getAuthority()) {
						activity.tabTitles = new String[]{"客户记录", "联系人"};
					} else {
						activity.tabTitles = new String[]{"销售机会", "客户记录",
								"联系人"};
					}
					activity.titleFragment.showHelpButtonWithIcon(R.drawable.btn_add_selector, new PopupMenuOpener(activity));
				} else {
					activity.limitFlag = 1;
				}
				activity.memberCountView.setText(new StringBuilder(String.valueOf(members.size())).append("人").toString());
				// Cleared first so repeated calls do not stack duplicate avatars.
				activity.imageLayout.removeAllViews();
				DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
				float density = displayMetrics.density;
				// Example: density 2 and width 1080 px give iconSize 120 and spacing 20, so
				// maxCount = (1080 - 16) / 140 = 7; only the first min(7, members.size()) avatars
				// are shown.
				int iconSize = (int) (60.0F * density);
				int spacing = (int) (10.0F * density);
				// 一行能放下的头像个数
				int maxCount = (displayMetrics.widthPixels - (int) (density * 8.0F)) / (iconSize + spacing);
				int count = maxCount > members.size() ? members.size() : maxCount;
				for (int i = 0; i < count; i++) {
					ImageView avatarView = new ImageView(activity.getActivity());
					avatarView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
					avatarView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					avatarView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
					avatarView.setPadding(0, spacing, 0, 0);
					ImageLoaderHelper.displayImage2(members.get(i).getUserId(), avatarView);
					activity.imageLayout.addView(avatarView);
				}
				return;
			}
			// Reached only for a null or empty member list.
			activity.memberCountView.setText("0人");
		}
	}
	
	/**
	 * Uses stateNames and typeNames, which onCreate loads, so it must run after onCreate has
	 * finished.
	 */
	public final void bindCustomer() {
		if (customer != null) {
			tv_companyName.setText(customer.getCompany());
			// 设置客户状态
			if (customer.getProStatus() < stateNames.length) {
				tv_state.setText(stateNames[customer.getProStatus()]);
			} else {
				tv_state.setText(stateNames[0]);
			}
			// 设置客户类型
			if (customer.getCustomType() < typeNames.length) {
				tv_type.setText(typeNames[customer.getCustomType()]);
			} else {
				tv_type.setText(typeNames[0]);
			}
				// Prefers the stored owner name and otherwise looks it up in the local database by
				// user id; if both are empty, the view keeps its previous text.
				if (!TextUtils.isEmpty(customer.getUserName())) {
					tv_userName.setText(customer.getUserName());
				} else if (!TextUtils.isEmpty(customer.getUserId())) {
					String userName = DBManager.getInstance().getUserName(customer.getUserId());
					tv_userName.setText(userName);
				}
		}
	}

	/** 显示数量 **/
	public final void showCounts(int recordCount, int contactCount, int callCount, int operationCount) {
		// Each label puts a title and a count with a unit on two lines, e.g. 3 records become
		// "客户记录\n3条".
		recordCountView.setText("客户记录\n" + recordCount + "条");
		contactCountView.setText("联系人\n" + contactCount + "人");
		callCountView.setText("通话记录\n" + callCount + "次");
		operationCountView.setText("操作记录\n " + operationCount + "次");
	}
	@Override
	public IntentFilter createReceiverFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("clear_CustomerDetailActivity");
		filter.addAction("ACTION_UPATE_CUSTOMER_INFO");
		filter.addAction("ACTION_UPDATE_CUSTOMER_OPPORTUNITY_LIST");
		return filter;
	}

	@Override
	public void onBroadcastReceiver(Context context, Intent intent) {
		String action = intent.getAction();
		if ("clear_CustomerDetailActivity".equals(action)) {
			finish();
		} else if ("ACTION_UPATE_CUSTOMER_INFO".equals(action)) {
			// Replaces the whole customer with the broadcast's extra and refreshes the header
			// fields.
			customer = (CompanyInfo) intent.getSerializableExtra("customer");
			bindCustomer();
		}else if("ACTION_UPDATE_CUSTOMER_OPPORTUNITY_LIST".endsWith(action)){
			// Guarded because the adapter does not exist if onCreate finished early on bad input.
			if (adapter != null) {
				adapter.loadPage(true, null);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.v5_activity_customer_detail);
		dealType = getIntent().getIntExtra("dealType", 0);

		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		
		titleFragment.setTitle("客户信息");
		
		
		// With dealType 2 only an id is read and customer stays null; otherwise the customer
		// object is required. Missing data ends the activity before any list or header setup.
		if (dealType == 2) {
			customerId = getIntent().getIntExtra("id", 0);
			if (customerId == 0) {
				ToastUtil.show("数据错误，请您重试。");
				finish();
				return;
			}
		} else {
			customer = (CompanyInfo) getIntent().getSerializableExtra("customer");
			if (customer == null) {
				ToastUtil.show("数据错误，请您重试。");
				finish();
				return;
			}
		}
		
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(new DetailRefreshListener(this));
		lv_record.setOnItemClickListener(new OpportunityItemClickListener(this));

		// The header is inflated by hand and its views are looked up from it, not from the
		// activity layout.
		View head = getLayoutInflater().inflate(R.layout.v5_customer_info_top, null);

		tv_companyName = (TextView) head.findViewById(R.id.tv_companyName);
		tv_state = (TextView) head.findViewById(R.id.tv_state);
		tv_type = (TextView) head.findViewById(R.id.tv_type);
		tv_userName = (TextView) head.findViewById(R.id.tv_userName);
		
		recordCountView = (TextView) head.findViewById(R.id.tv_count_record);
		contactCountView = (TextView) head.findViewById(R.id.tv_count_contact);
		callCountView = (TextView) head.findViewById(R.id.tv_count_call);
		operationCountView = (TextView) head.findViewById(R.id.tv_count_operation);
		memberCountView = (TextView) head.findViewById(R.id.tv_project_member);

		recordsLayout = (LinearLayout) head.findViewById(R.id.ll_records);
		contactLayout = (LinearLayout) head.findViewById(R.id.ll_contact);
		callLayout = (LinearLayout) head.findViewById(R.id.ll_call);
		operationLayout = (LinearLayout) head.findViewById(R.id.ll_operation);
		memberLayout = (LinearLayout) head.findViewById(R.id.ll_member);

		imageLayout = (LinearLayout) head.findViewById(R.id.ll_iv);

		contactLayout.setOnClickListener(clickListener);
		callLayout.setOnClickListener(clickListener);
		recordsLayout.setOnClickListener(clickListener);
		memberLayout.setOnClickListener(clickListener);
		operationLayout.setOnClickListener(clickListener);

		moreButton = (Button) head.findViewById(R.id.bt_more);
		moreButton.setOnClickListener(clickListener);

		// Shows zero counts before any data has loaded.
		showCounts(0, 0, 0, 0);
		// 添加头部布局
		lv_record.addHeaderView(head, null, false);

		lv_record.clearDefaultSelector();//去掉外部点选的默认的样式
		lv_record.setDivider(null);

		// In the id-only case the adapter gets a CompanyInfo whose only field set here is the id.
		if (customer == null) {
			CompanyInfo customerById = new CompanyInfo();
			customerById.setId(customerId);
			adapter = new OpportunityAdapter(getActivity(), handler, customerById);
		} else {
			adapter = new OpportunityAdapter(getActivity(), handler, customer);
		}
		lv_record.setAdapter((BaseAdapter) adapter);
		
		// Loaded before the first page request, so bindCustomer calls made after onCreate can
		// index these arrays.
		stateNames = getResources().getStringArray(R.array.customer_states);
		typeNames = getResources().getStringArray(R.array.customer_types);
		
		// The same call is repeated when the opportunity-list broadcast arrives.
		adapter.loadPage(true, null);
	}

}
