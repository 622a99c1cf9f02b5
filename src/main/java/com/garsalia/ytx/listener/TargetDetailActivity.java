/*
 * Shows a business target read-only. onCreate hides the editable amount, shows the summary text
 * and fires a first search with no parameters. Every request goes through postRequest to
 * NetUtils.postAsync, with a TargetDetailCallback carrying a type code: 2 for that first load, 1
 * for a per-user goal. showTargetDetail renders targetBean as four quarter rows of amounts. A
 * range picked in another screen re-queries the goal for the matched index. targetBean must be set
 * before showTargetDetail or onActivityResult use it.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FormData;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 查看业务目标
 */
public class TargetDetailActivity extends JYActivity {

	@InjectMultiViews(fields = { "tv_setRange", "tv_setDate", "ed_targetMoney" }, ids = { R.id.tv_setRange,
			R.id.tv_setDate, R.id.ed_targetMoney }, index = 1)
	TextView tv_setRange,tv_setDate;


	FormData targetBean;
	List<View> itemViews = new ArrayList<View>();
	TitleFragment_Login titleFragment;
	/**
	 * Chinese numerals for quarters one to four, indexed by the row loop in showTargetDetail.
	 */
	String[] seasonNames = new String[] { "一", "二", "三", "四" };
	String rangeName = "";
	/**
	 * Index of the matched range within the comma-split detail string; it is also sent to
	 * requestGoal as its type.
	 */
	int selectedIndex = 0;
	/**
	 * Request code that onActivityResult checks for the range picker's result.
	 */
	int rangeRequestCode = 10;
	// 业务目标
	@InjectMultiViews(fields = { "tv_setRange", "tv_setDate", "ed_targetMoney" }, ids = { R.id.tv_setRange,
			R.id.tv_setDate, R.id.ed_targetMoney }, index = 1)
	private TextView ed_targetMoney;
	// 目标汇总
	@InjectView(id = R.id.tv_targetMoney)
	TextView tv_targetMoney;
	// 季度目标列表
	@InjectView(id = R.id.linear_1)
	LinearLayout linear_1;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_addtarget);
		// The layout holds both an editable and a read-only amount; this screen shows only the
		// read-only one.
		tv_targetMoney.setVisibility(View.VISIBLE);
		ed_targetMoney.setVisibility(View.GONE);
		tv_setDate.setOnClickListener(new TargetDetailClickListener(this));
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("查看业务目标");

		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Type 2 marks this empty-parameter request as the first load for the callback.
		postRequest(ApiUrls.TARGET_DETAIL_SEARCH, postParams, 2);
	}

	/**
	 * Null or empty input becomes 0元; otherwise 元 is appended, so 500 gives 500元.
	 */
	static String formatAmount(String amountStr) {
		String re;
		if (!TextUtils.isEmpty(amountStr)) {
			re = amountStr + "元";
		} else {
			re = "0元";
		}
		return re;
	}

	/**
	 * Writes value into tv, or 0 when value is null or empty.
	 */
	private static void setAmountText(TextView tv, String value) {
		String re;
		if (TextUtils.isEmpty(value)) {
			re = "0";
		} else {
			re = value;
		}
		tv.setText(re);
	}

	Handler handler = new TargetDetailHandler(this);

	/**
	 * Static entry point that lets other classes in the package run the private requestGoal on an
	 * activity.
	 */
	static void sendGoalRequest(TargetDetailActivity activity, String goalUserId, int type) {
		activity.requestGoal(goalUserId, type);
	}
	
	private void requestGoal(String goalUserId, int type){
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// type1 becomes 2 only when the goal belongs to the logged-in user and type is 1. The
		// user's own id with type 0 sends 1, and any other user sends 1.
		int type1 = 1;
		String userId = getJYApplication().userInfo.getUserId();
		if(userId != null && userId.equals(goalUserId)){
			if(type == 1){
				type1 = 2;
			}
		}
		postParams.add(new BasicNameValuePair("type", type1+""));
		postParams.add(new BasicNameValuePair("goalUserId", goalUserId));
		// goalYear is sent only when tv_setDate shows a year.
		if(!TextUtils.isEmpty(tv_setDate.getText().toString())){
			postParams
			.add(new BasicNameValuePair("goalYear", tv_setDate.getText().toString()));
		}
		postRequest(ApiUrls.TARGET_DETAIL_SEARCH, postParams, 1);
	}
	
	private void postRequest(String TargetDetailSearcHandlerUrl, List<NameValuePair> postParams,  int type){
		NetUtils.postAsync(TargetDetailSearcHandlerUrl, postParams, new TargetDetailCallback(this, type));
	}

	// 按季度填充年度目标及各月目标
	static void showTargetDetail(TargetDetailActivity activity) {
		activity.tv_targetMoney.setText(formatAmount(activity.targetBean.getZipCode()));
		setAmountText(activity.tv_targetMoney, activity.tv_targetMoney.getText().toString());
		// Old rows are removed first so that repeated calls do not stack quarters in linear_1.
		activity.linear_1.removeAllViews();
		for (int i = 0; i < 4; i++) {
			View itemView = LayoutInflater.from(activity).inflate(R.layout.include_item_look_target, null);
			TextView tv_season1 = (TextView) itemView.findViewById(R.id.tv_season1);
			LinearLayout sublinear_1 = (LinearLayout) itemView.findViewById(R.id.sublinear_1);
			LinearLayout sublinear_2 = (LinearLayout) itemView.findViewById(R.id.sublinear_2);
			LinearLayout sublinear_3 = (LinearLayout) itemView.findViewById(R.id.sublinear_3);
			LinearLayout sublinear_4 = (LinearLayout) itemView.findViewById(R.id.sublinear_4);
			sublinear_1.setOnClickListener(new SublinearToggleListener(activity));
			// Month labels are the year, a dash and the month number, with no zero padding; for i
			// = 2 and year Y they read Y-7, Y-8 and Y-9.
			tv_season1.setText("第" + activity.seasonNames[i] + "季度");
			((TextView) itemView.findViewById(R.id.tv_season2))
					.setText(activity.tv_setDate.getText().toString() + "-" + (i * 3 + 1));
			((TextView) itemView.findViewById(R.id.tv_season3))
					.setText(activity.tv_setDate.getText().toString() + "-" + (i * 3 + 2));
			((TextView) itemView.findViewById(R.id.tv_season4))
					.setText(activity.tv_setDate.getText().toString() + "-" + (i * 3 + 3));
			TextView tv_date1 = (TextView) itemView.findViewById(R.id.tv_date1);
			TextView tv_date2 = (TextView) itemView.findViewById(R.id.tv_date2);
			TextView tv_date3 = (TextView) itemView.findViewById(R.id.tv_date3);
			TextView tv_date4 = (TextView) itemView.findViewById(R.id.tv_date4);
			// Each row takes four values from the FormData getters in this fixed order, sixteen in
			// all, each passed through formatAmount.
			switch (i) {
			case 0:
				tv_date1.setText(formatAmount(activity.targetBean.getPhone()));
				tv_date2.setText(formatAmount(activity.targetBean.getType()));
				tv_date3.setText(formatAmount(activity.targetBean.getStatus()));
				tv_date4.setText(formatAmount(activity.targetBean.getCreateTime()));
				break;
			case 1:
				tv_date1.setText(formatAmount(activity.targetBean.getEmail()));
				tv_date2.setText(formatAmount(activity.targetBean.getUpdateTime()));
				tv_date3.setText(formatAmount(activity.targetBean.getRemark()));
				tv_date4.setText(formatAmount(activity.targetBean.getOwner()));
				break;
			case 2:
				tv_date1.setText(formatAmount(activity.targetBean.getCity()));
				tv_date2.setText(formatAmount(activity.targetBean.getLabel()));
				tv_date3.setText(formatAmount(activity.targetBean.getTag()));
				tv_date4.setText(formatAmount(activity.targetBean.getSource()));
				break;
			default:
				tv_date1.setText(formatAmount(activity.targetBean.getProvince()));
				tv_date2.setText(formatAmount(activity.targetBean.getCategory()));
				tv_date3.setText(formatAmount(activity.targetBean.getGroup()));
				tv_date4.setText(formatAmount(activity.targetBean.getRegion()));
				break;
			}
			setAmountText(tv_date1, tv_date1.getText().toString());
			setAmountText(tv_date2, tv_date2.getText().toString());
			setAmountText(tv_date3, tv_date3.getText().toString());
			setAmountText(tv_date4, tv_date4.getText().toString());
			// Only the first sub-row stays visible and the others start hidden; sublinear_1
			// carries the toggle listener.
			sublinear_2.setVisibility(View.GONE);
			sublinear_3.setVisibility(View.GONE);
			sublinear_4.setVisibility(View.GONE);
			activity.itemViews.add(itemView);
			activity.linear_1.addView(itemView);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == rangeRequestCode && resultCode == Activity.RESULT_OK) {
			// The bound is the number of comma-split parts of the detail string, which the index
			// reads.
			for (int i = 0; i < targetBean.getDetail().split(",").length; i++) {
				// The returned text must exactly equal one comma-separated detail entry. When
				// nothing matches, no state changes and no request is sent.
				if (data.getStringExtra("which") != null && data.getStringExtra("which").equals(targetBean.getDetail().split(",")[i])) {
					selectedIndex = i;
					tv_setRange.setText(targetBean.getDetail().split(",")[selectedIndex]);
					// goalUserId comes from the result intent, and the matched index doubles as
					// the type argument.
					requestGoal(data.getStringExtra("goalUserId"), selectedIndex);
					break;
				}
			}
		}
	}
}
