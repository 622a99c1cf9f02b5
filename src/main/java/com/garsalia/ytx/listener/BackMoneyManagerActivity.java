/*
 * Lets the user pick a contract and edit up to twelve repayment plan rows, then posts them as a
 * JSON list. onCreate inflates twelve row views into planViews once and shows only the first.
 * onActivityResult fills and shows one row per item of the picked contract and sets lastPlanIndex.
 * submit reads rows 0 to lastPlanIndex, checks each one, and sums the amounts against the contract
 * amount before posting. agreement, planViews and lastPlanIndex are shared by these three, so
 * submit only posts after a contract has been picked.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ContactDetail;
import com.garsalia.ytx.bean.ContactItem;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.view.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackMoneyManagerActivity extends JYActivity{

	AlertDialog.Builder dialogBuilder;
	@InjectMultiViews(ids={R.id.tv_agreement ,R.id.tv_received_date ,R.id.tv_money}, fields={"tv_agreement" ,"tv_received_date" ,"tv_money"},index=1)
	private TextView tv_agreement,tv_money;
	@InjectView(id=R.id.ll_include)
	LinearLayout ll_include;
	@InjectMultiViews(ids={R.id.tv_agreement ,R.id.tv_received_date ,R.id.tv_money}, fields={"tv_agreement" ,"tv_received_date" ,"tv_money"},index=1)
	TextView tv_received_date;
	int opportunityId;
	List<View> planViews = new ArrayList<View>();
	private ContactDetail agreement;
	/**
	 * Both arrays have twelve entries, one per plan row, and are indexed by row count minus one,
	 * so indexes run from 0 to 11.
	 */
	String[] receivedDates = new String[]{"","","","","","","","","","","",""};
	private String[] planTitles = new String[]{"","","","","","","","","","","",""};
	
	DateTimePickerDialog selectionView;
	/**
	 * 合同选择
	 */
	public final int agreementRequestCode = 1;

	/**
	 * Stops at the first row that fails a check and shows a toast, so nothing is posted. Example:
	 * rows of 100 and 250.5 give a total of 350.5, which is rejected if the contract amount is
	 * 300.
	 */
	public final void submit() {
		if (agreement==null)
			ToastUtil.show("请先选择合同");
		else {
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Each id is turned into a string with + "", which gives the text "null" if the getter
			// returns a null reference.
			nameValuePairs.add(new BasicNameValuePair("chanceId", agreement.getZipCode()+ ""));
			nameValuePairs.add(new BasicNameValuePair("customId", agreement.getWebsite() + ""));
			nameValuePairs.add(new BasicNameValuePair("contractId", agreement.getUserType() + ""));

			JSONArray jsonArray = new JSONArray();
			JSONObject rmJson;

			double total = 0 ;
			try {
				// Reads only rows up to lastPlanIndex, so any text in later rows is ignored.
				for (int i = 0; i <lastPlanIndex+1; i++) {
					ContactItem receivedMoney = (ContactItem) planViews.get(i).getTag();
					rmJson = new JSONObject();
					// A row tagged by onActivityResult sends that ContactItem's id, and an
					// untagged row sends "0".
					if (receivedMoney!=null){
						rmJson.put("", receivedMoney.getItemId()+ "");
					}else{
						rmJson.put("", "0");
					}

					EditText ed_planMoney = (EditText) planViews.get(i).findViewById(
							R.id.ed_planMoney);
					TextView tv_planDate = (TextView) planViews.get(i).findViewById(
							R.id.tv_planDate);
					String planMoney = ed_planMoney.getText().toString();
					if (TextUtils.isEmpty(tv_planDate.getText().toString())) {
						ToastUtil.show("请输入回款日期");
						return;
					} else if (TextUtils.isEmpty(planMoney) || !WorkHelper.isNumeric(planMoney)) {
						ToastUtil.show("");
						return;
					} else {
						// parseDouble runs only after the amount has passed the
						// WorkHelper.isNumeric check above.
						total += Double.parseDouble(ed_planMoney.getText().toString());
						rmJson.put("planMoney", ed_planMoney.getText().toString());
						rmJson.put("planDate", tv_planDate.getText().toString() + "");
						// returnIndex is the 1-based row position, so row 0 is sent as "1".
						rmJson.put("returnIndex", (i + 1) + "");
						jsonArray.put(rmJson);
					}
				}
				// The contract amount is the same getDepartment value shown in tv_money. The test
				// is strict, so a total equal to the amount is accepted.
				if (total>Double.parseDouble(agreement.getDepartment())){
					ToastUtil.showToast(this, "回款金额不能超过合同金额");
					return;
				}
				// Added only after every row and the total have passed, so a valid submit sends
				// exactly one request.
				nameValuePairs.add(new BasicNameValuePair("rmListJson", jsonArray.toString()));
				NetUtils.postAsync(ApiUrls.saveBackMoneyPlan, nameValuePairs, new BackMoneyManagerCallback(this));
			} catch (JSONException e) {
				ToastUtil.showToast(this, "");
				e.printStackTrace();
			}

		}
	}

	/**
	 * Index of the last plan row in use. It starts at 0, matching the single row shown by
	 * onCreate, and becomes item count minus one when a contract with items is picked.
	 */
	int lastPlanIndex=0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case agreementRequestCode:
			if (data != null) {
				agreement = (ContactDetail) data.getSerializableExtra("AgreementBean");
				if (agreement != null) {
					tv_agreement.setText(agreement.getJobTitle());
					tv_money.setText(agreement.getDepartment());
					// rows that hold a plan of a contract picked before are emptied (the new contract's plans fill theirs below)
					for (View planView : planViews) {
						if (planView.getTag() != null) {
							planView.setTag(null);
							((EditText) planView.findViewById(R.id.ed_planMoney)).setText("");
							((TextView) planView.findViewById(R.id.tv_planDate)).setText("");
						}
					}
					// A contract with n items rebuilds the visible rows. Example: 3 items show
					// rows 0 to 2, set lastPlanIndex to 2 and show receivedDates[2]. n can be at
					// most twelve, the size of planViews. With no items, the rows and
					// lastPlanIndex stay as they were.
					if (agreement.getItems().size()>0){
						ll_include.removeAllViews();
						tv_received_date.setText(receivedDates[agreement.getItems().size()-1] + "");
						lastPlanIndex = agreement.getItems().size()-1;
						for (int i = 0; i < agreement.getItems().size(); i++) {
							ContactItem receivedMoney = agreement.getItems().get(i);
							EditText ed_planMoney = (EditText) planViews.get(i).findViewById(R.id.ed_planMoney);
							TextView tv_planDate = (TextView) planViews.get(i).findViewById(R.id.tv_planDate);


							planViews.get(i).setTag(receivedMoney);
							ed_planMoney.setText(receivedMoney.getSubtitle());
							tv_planDate.setText(receivedMoney.getData());

							// The same row objects are re-added here, which works because
							// removeAllViews above detached them from ll_include.
							ll_include.addView(planViews.get(i));
						}
					}
				}
			}
			break;
		}


	}

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.v5_activity_addreceivedmoney);
		TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		title.setTitle("");
		title.setCommitText("");
		title.showCommitButton(new BackMoneyManagerClickListener(this));
		// -1 marks a missing extra. In that case no rows are built and no click listeners are set.
		opportunityId = getIntent().getIntExtra("opportunityId", -1);
		if (opportunityId != -1) {
			tv_received_date.setText(receivedDates[0] + "");
			tv_received_date.setOnClickListener(new ManagerClickListener(this));
			LayoutInflater inflaterDl = LayoutInflater.from(BackMoneyManagerActivity.this);
			for (int i = 0; i < 12; i++) {
				// Inflated with a null parent so each row can be attached and detached later.
				// These twelve View objects are reused for every contract.
				ViewGroup container = (ViewGroup) inflaterDl.inflate(R.layout.include_item_receivedmoney, null);
				container.findViewById(R.id.ed_planMoney);
				TextView tv_planDate = (TextView) container.findViewById(R.id.tv_planDate);
				TextView tv_titleText = (TextView) container.findViewById(R.id.tv_showtitle);
				tv_titleText.setText(planTitles[i]);
				// Each row's date label gets its own listener, which holds that row's TextView.
				tv_planDate.setOnClickListener(new DatePickerClickListener(BackMoneyManagerActivity.this, tv_planDate));

				planViews.add(container);
			}
			// Only the first row is attached at the start, matching lastPlanIndex 0.
			ll_include.addView(planViews.get(0));
			tv_agreement.setOnClickListener(new ManagerClickListener(this));
		} else {
			ToastUtil.showToast(this, "机会信息有误");
		}
	}

}
