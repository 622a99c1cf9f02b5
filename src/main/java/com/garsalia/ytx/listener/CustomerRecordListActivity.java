/*
 * Shows the records of one customer through an embedded RecordFragment, configured from the
 * "mode", "opportunity" and "customId" intent extras before its first refresh. Tapping the title
 * toggles a popup listing record types. Search results returned for request 11 become the
 * fragment's extra parameters and reload it. Update and delete broadcasts only set needRefresh, so
 * the reload happens on the next onResume.
 */
package com.garsalia.ytx.listener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.SalesChance;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.fragment.RecordFragment;
import com.garsalia.ytx.view.JYMaxHeightListView;

import java.util.HashMap;

public class CustomerRecordListActivity extends JYActivity {
	/**
	 * 0 shows the add button unless the LIMIT_TO_SUBCUSTOM user flag is set; 1 hides the commit
	 * button.
	 */
	private int mode;
	RecordFragment recordFragment;
	TextView titleView;
	PopupWindow groupPopup;
	String[] recordTypes;

	HashMap<String, Object> searchParams;

	SalesChance opportunity;

	/** 添加记录索引 */
	int[] recordIndexes = null;

	/**
	 * Set by the update and delete broadcasts, then cleared in onResume after reloading.
	 */
	private boolean needRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.v5_customer_record_list);
		// Read from resources on each create.
		recordIndexes = getResources().getIntArray(R.array.record_index_array);
		mode = getIntent().getIntExtra("mode", 0);
		opportunity = (SalesChance) getIntent().getSerializableExtra(
				"opportunity");

		TitleFragment_Login titleFragment_Login = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		recordFragment = (RecordFragment) getSupportFragmentManager()
				.findFragmentById(R.id.recordListFragment);
		// The list type and opportunity are set before refresh(true) so the first load uses them.
		recordFragment.setListType(mode);
		recordFragment.setOpportunity(opportunity);

		// Defaults to 0 when the extra is missing, and is passed to the fragment as its category
		// id.
		customId = getIntent().getIntExtra("customId", 0);
		customerName = getIntent().getStringExtra("customerName");
		recordFragment.setCategoryId(customId);
		recordFragment.refresh(true);

		titleFragment_Login.setTitle("客户记录");
		titleFragment_Login.showSearchButton(new RecordSearchClickListener2(this));

		titleView = (TextView) titleFragment_Login.getView().findViewById(R.id.tv_title);
		titleView.setCompoundDrawablesWithIntrinsicBounds(
				0,
				0,
				R.drawable.book_title_arrow_selector,
				0);
		titleView.setOnClickListener(new CustomerRecordTypeClickListener(this));
		// Loaded during onCreate, before the title can be tapped.
		recordTypes = getResources().getStringArray(R.array.record_array);

		if (mode == 0 && !UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM")) {
			titleFragment_Login.showHelpButtonWithIcon(R.drawable.btn_add_selector, new CustomerRecordAddClickListener(this));
		} else if (mode == 1) {
			titleFragment_Login.hideCommitButton();
		}
	}

	int customId;
	String customerName;

	public final void showGroupPopup() {
		// Same toggle as in the customer list: a popup of width / 1.6 with list height at most
		// height / 2.5, shown only when the title was unselected, with the manage button always
		// hidden.
		boolean isSelected = titleView.isSelected();
		View popView = getActivity().getLayoutInflater().inflate(R.layout.group_pop_layout, null);
		JYMaxHeightListView groupView = (JYMaxHeightListView) popView.findViewById(R.id.lv_group);
		ImageButton manageButton = (ImageButton) popView.findViewById(R.id.btn_manageGroup);
		manageButton.setVisibility(View.GONE);
		groupView.setAdapter(groupAdapter);
		groupView.setOnItemClickListener(new RecordTypeItemClickListener(this));
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		int width = wm.getDefaultDisplay().getWidth();
		groupView.setMaxHeight((int) (height / 2.5));
		groupPopup = new PopupWindow(popView, (int) (width / 1.6), LayoutParams.WRAP_CONTENT);
		groupPopup.setFocusable(true);
		Drawable drawable = getResources().getDrawable(R.drawable.select_group_backgroud);
		groupPopup.setBackgroundDrawable(drawable);
		groupPopup.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
		groupPopup.setOnDismissListener(new RecordTypePopupDismissListener(this));
		if (!isSelected) {
			int[] tvChannelLoc = new int[2];
			titleView.getLocationOnScreen(tvChannelLoc); // 获取条目坐标
			int y = tvChannelLoc[1]; // 条目坐标的y轴
			int pHeight = y + titleView.getHeight();
			groupPopup.showAtLocation(titleView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, pHeight);
		} else {
			groupPopup.dismiss();
		}
		titleView.setSelected(!isSelected);
	}

	BaseAdapter groupAdapter = new RecordTypeAdapter(this);

	@Override
	public IntentFilter createReceiverFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("clear_CustomerRecordListActivity");
		intentFilter.addAction("ACTION_UPDATE_CUSTOMER_RECORD_LIST");
		intentFilter.addAction("ACTION_DELETE_CUSTOMER_RECORD_LIST");
		return intentFilter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 11 with a params map, even an empty one, replaces the fragment's extra
		// parameters and reloads from the start.
		if (requestCode == 11 && data != null) {
			searchParams = (HashMap<String, Object>) data.getSerializableExtra("params");
			if (searchParams != null) {
				recordFragment.setExtraParams(searchParams);
				recordFragment.refresh(true);
			}
		}
	}

	@Override
	public void onBroadcastReceiver(Context context, Intent intent) {
		String action = intent.getAction();
		if ("clear_CustomerRecordListActivity".equalsIgnoreCase(action)) {
			finish();
		} else if ("ACTION_UPDATE_CUSTOMER_RECORD_LIST".equals(action)) {
			needRefresh = true;
		} else if ("ACTION_DELETE_CUSTOMER_RECORD_LIST".equalsIgnoreCase(action)) {
			needRefresh = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads once for any number of broadcasts received while away.
		if (needRefresh) {
			recordFragment.refresh(true);
			needRefresh = false;
		}
	}
}
