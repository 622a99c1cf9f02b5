/*
 * Form screen for adding or editing one payment-collection record against a contract. onCreate
 * reads the "choose_type" extra: 1 (also the default) starts an empty add form that needs an
 * "opportunityId" extra, and 2 fills the form from a serialized ContactItem passed as
 * "backMoneyBean". onActivityResult with request code 0 takes the chosen contract and shows its
 * total and remaining amounts. saveRecord checks the inputs, builds one JSON formData string, and
 * posts it through submitForm to the add or update URL. The listener classes get this activity in
 * their constructors and work on its package-visible fields.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加、修改回款记录
 * 
 */
public class AddBackMoneyRecordActivity extends JYActivity {
	/**
	 * Shows the contract number, taken from the picked contract in onActivityResult or from
	 * backMoneyBean in edit mode.
	 */
	@InjectView(id = R.id.tv_agreement)
	private TextView tv_agreement;
	/**
	 * tv_remainMoney always holds an amount followed by "元", and saveRecord cuts off that last
	 * character before parsing it.
	 */
	@InjectMultiViews(fields = { "tv_baceMoneyDate", "tv_getDate", "tv_istick",
			"tv_payMode", "tv_remainMoney", "tv_getallMoney" }, ids = {
			R.id.tv_baceMoneyDate, R.id.tv_getDate, R.id.tv_istick,
			R.id.tv_payMode, R.id.tv_remainMoney, R.id.tv_getallMoney
	}, index = 1)
	TextView tv_baceMoneyDate, tv_getDate, tv_istick, tv_payMode,
			tv_remainMoney;
	@InjectMultiViews(fields = { "tv_baceMoneyDate", "tv_getDate", "tv_istick",
			"tv_payMode", "tv_remainMoney", "tv_getallMoney" }, ids = {
			R.id.tv_baceMoneyDate, R.id.tv_getDate, R.id.tv_istick,
			R.id.tv_payMode, R.id.tv_remainMoney, R.id.tv_getallMoney
	}, index = 1)
	private TextView tv_getallMoney;
	@InjectView(id = R.id.btn_del)
	private Button btn_del;

	/**
	 * ll_remainMoney also works as a flag: saveRecord checks the remaining amount only while this
	 * row is visible, and onActivityResult makes it visible once a contract has been picked.
	 */
	@InjectMultiViews(fields = { "ll_getallMoney", "ll_remainMoney" }, ids = {
			R.id.ll_getallMoney, R.id.ll_remainMoney
	}, index = 2)
	private LinearLayout ll_getallMoney;
	@InjectMultiViews(fields = { "ll_getallMoney", "ll_remainMoney" }, ids = {
			R.id.ll_getallMoney, R.id.ll_remainMoney
	}, index = 2)
	LinearLayout ll_remainMoney;
	@InjectView(id = R.id.ed_getMoney)
	EditText ed_getMoney;
	/**
	 * Stays null until a contract comes back in onActivityResult; add mode cannot save without it,
	 * while edit mode falls back to the ids stored in backMoneyBean.
	 */
	ContactDetail agreement;
	/**
	 * Set only in edit mode; saveRecord reads its item id and stored contract fields when type is
	 * 2.
	 */
	ContactItem backMoneyBean;

	/**
	 * Loaded from a string-array resource in onCreate; payModeIndex indexes into this array.
	 */
	String[] payModeNames;

	private TitleFragment_Login titleFragment;

	/**
	 * Index 0 is "否" and 1 is "是", the same order as the 0/1 isInvoice value that saveRecord
	 * sends.
	 */
	String[] yesNoOptions = new String[] { "否", "是" };

	/**
	 * Sent as payType. Add mode sets it to 1 but writes the label text directly, so the index and
	 * the label are set separately.
	 */
	int payModeIndex = 0;
	DateTimePickerDialog progressView;

	private AlertDialog.Builder periodDialogBuilder;

	/**
	 * Twelve period labels listed by showPeriodDialog.
	 */
	String[] periodNames = new String[] { "第一期", "第二期", "第三期", "第四期", "第五期",
			"第六期", "第七期", "第八期", "第九期", "第十期", "第十一期", "第十二期" };

	/**
	 * One-based period number sent as returnIndex; the default 1 matches the "第1期" text that add
	 * mode shows.
	 */
	int returnIndex = 1;
	/**
	 * 1：添加；2：修改；
	 */
	int chooseType = 0;
	/**
	 * -1 means the extra was missing.
	 */
	int opportunityId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_addbackmoney);
		payModeNames = getResources().getStringArray(R.array.backmoney_payMode);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		// A missing extra gives 1, so the screen opens in add mode.
		chooseType = getIntent().getIntExtra("choose_type", 1);
		switch (chooseType) {
		case 1:
			titleFragment.setTitle("添加回款记录");
			titleFragment.setCommitText("保存");
			opportunityId = getIntent().getIntExtra("opportunityId", -1);
			// The return skips the rest of this case, so no commit button or field listeners are
			// attached, and the delete button keeps whatever visibility the layout gives it.
			if (opportunityId == -1) {
				ToastUtil.showToast(AddBackMoneyRecordActivity.this, "机会信息有误");
				return;
			} else {
				titleFragment.showCommitButton(new AddBackMoneyClickListener(AddBackMoneyRecordActivity.this));
			}
			tv_agreement.setOnClickListener(new AddRecordClickListener3(AddBackMoneyRecordActivity.this));
			tv_baceMoneyDate.setOnClickListener(new AddRecordClickListener3(AddBackMoneyRecordActivity.this));
			tv_baceMoneyDate.setText("第1期");
			tv_payMode.setText("网上转账");
			payModeIndex = 1;
			tv_istick.setText("否");
			tv_getDate.setOnClickListener(new DateClickListener(AddBackMoneyRecordActivity.this));
			tv_istick.setOnClickListener(new AddBackMoneyClickListener(AddBackMoneyRecordActivity.this));
			tv_payMode.setOnClickListener(new AddBackMoneyClickListener(AddBackMoneyRecordActivity.this));
			// An unsaved record has nothing to delete.
			btn_del.setVisibility(View.GONE);
			break;
		case 2:
			titleFragment.setTitle("修改回款记录");
			titleFragment.setCommitText("保存");
			titleFragment.showCommitButton(new AddBackMoneyClickListener(AddBackMoneyRecordActivity.this));
			tv_getDate.setOnClickListener(new DateClickListener(AddBackMoneyRecordActivity.this));
			tv_istick.setOnClickListener(new AddBackMoneyClickListener(AddBackMoneyRecordActivity.this));
			tv_payMode.setOnClickListener(new AddBackMoneyClickListener(AddBackMoneyRecordActivity.this));
			tv_agreement.setOnClickListener(new AddRecordClickListener3(AddBackMoneyRecordActivity.this));
			tv_baceMoneyDate.setOnClickListener(new AddRecordClickListener3(AddBackMoneyRecordActivity.this));
			// Edit mode needs this extra; if it is null, the getContent call below throws.
			backMoneyBean = (ContactItem) getIntent().getSerializableExtra(
					"backMoneyBean");
			tv_agreement.setText(backMoneyBean.getContent());
			tv_baceMoneyDate.setText("第" + backMoneyBean.getStatus()
					+ "期");
			tv_istick.setText(backMoneyBean.getScore() == 1 ? "是"
					: "否");
			// getSortOrder must be a valid index into payModeNames, or this throws
			// ArrayIndexOutOfBoundsException.
			tv_payMode.setText(payModeNames[backMoneyBean
					.getSortOrder()]);
			tv_getDate.setText(backMoneyBean.getLabel());
			ed_getMoney.setText(backMoneyBean.getUrl());
			// Copying the stored indices means an unchanged form saves the same period and pay
			// type it was loaded with.
			payModeIndex = backMoneyBean.getSortOrder();
			returnIndex = backMoneyBean.getStatus();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0, the contract picker's result, is handled; a null intent or a
		// missing bean leaves the form unchanged.
		switch (requestCode) {
		case 0:
			if (data != null) {
				agreement = (ContactDetail) data
						.getSerializableExtra("AgreementBean");
				if (agreement != null) {
					tv_agreement.setText(agreement.getJobTitle());
					// Remaining is the deal total (getDepartment) minus the amount already
					// collected (getCompany); for example, a deal of 10000 with 2500 collected
					// shows 7500 followed by "元".
					double backMoney = WorkHelper.parseDouble(agreement
							.getCompany());
					double dealMoney = WorkHelper.parseDouble(agreement
							.getDepartment());
					tv_remainMoney
							.setText(WorkHelper.formatMoney(dealMoney
									- backMoney) + "元");
					tv_getallMoney.setText(WorkHelper.formatMoney(dealMoney)
							+ "元");
					// Making the remaining row visible turns on the overpayment check in
					// saveRecord.
					ll_getallMoney.setVisibility(View.VISIBLE);
					ll_remainMoney.setVisibility(View.VISIBLE);
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 校验输入后提交回款记录，type 为 1 时添加，为 2 时修改
	 */
	static void saveRecord(AddBackMoneyRecordActivity activity, int type) {
		// Checks run in order, and the first failure shows a toast and stops: the amount must be
		// non-empty and numeric, a date must be chosen, the date must not be after now, add mode
		// needs a contract, and the amount must not exceed the remaining amount.
		String getMoney = activity.ed_getMoney.getText().toString().trim();
		String getDate = activity.tv_getDate.getText().toString();
		String isInvoice;
		// The invoice flag comes from the label the user sees: "是" gives "1", and anything else
		// gives "0".
		if (activity.tv_istick.getText().toString().equals("是")) {
			isInvoice = "1";
		} else {
			isInvoice = "0";
		}
		if (!TextUtils.isEmpty(getMoney) && WorkHelper.isNumeric(getMoney)) {
			// getDate holds only a date. It is padded with " 00:00:00" both for the comparison
			// with the current time and in the submitted getDate field.
			if (TextUtils.isEmpty(getDate)) {
				ToastUtil.showToast("请选择日期");
			} else if (ToastUtil.isDateAfter(getDate + " 00:00:00",
					ToastUtil.getCurrentTime())) {
				ToastUtil.showToast("回款记录不能大于当天");
			} else if (type == 1 && activity.agreement == null) {
				ToastUtil.showToast("请选择合同");
			} else {
				if (activity.ll_remainMoney.getVisibility() == View.VISIBLE) {
					// 剩余金额文本末尾带有"元"
					String remainMoney = activity.tv_remainMoney.getText().toString();
					// For example, remaining text "7500元" parses as 7500, so an entered amount of
					// 8000 is rejected and 7500 is accepted.
					if (Double.parseDouble(remainMoney.substring(0,
							remainMoney.length() - 1)) < Double.parseDouble(getMoney)) {
						ToastUtil.showToast("实付金额不能大于剩余回款金额");
						return;
					}
				}
				List<NameValuePair> vals = new ArrayList<NameValuePair>();
				JSONObject formData = new JSONObject();
				try {
					String url;
					// Only an update sends the record's own id.
					if (type == 2) {
						formData.put("id", activity.backMoneyBean.getItemId());
						formData.put("returnIndex", String.valueOf(activity.returnIndex));
						formData.put("getMoney", getMoney);
						formData.put("getDate", getDate + " 00:00:00");
						formData.put("payType", String.valueOf(activity.payModeIndex));
						formData.put("isInvoice", isInvoice);
						url = ApiUrls.BACK_MONEY_UPDATE;
						// A newly picked contract replaces the ids stored in the record being
						// edited.
						if (activity.agreement != null) {
							formData.put("chanceId", activity.agreement.getZipCode());
							formData.put("contractNum", activity.agreement.getJobTitle());
							formData.put("contractId", activity.agreement.getUserType());
						} else {
							formData.put("chanceId", activity.backMoneyBean.getTitle());
							formData.put("contractId", activity.backMoneyBean.getCount());
							formData.put("contractNum", activity.backMoneyBean.getContent());
						}
						// The whole form goes out as one JSON string in a single "formData"
						// parameter.
						vals.add(new BasicNameValuePair("formData", formData.toString()));
					} else if (type == 1) {
						formData.put("returnIndex", String.valueOf(activity.returnIndex));
						formData.put("getMoney", getMoney);
						formData.put("getDate", getDate + " 00:00:00");
						formData.put("isInvoice", isInvoice);
						formData.put("payType", String.valueOf(activity.payModeIndex));
						formData.put("chanceId", activity.agreement.getZipCode());
						formData.put("contractNum", activity.agreement.getJobTitle());
						formData.put("contractId", activity.agreement.getUserType());
						url = ApiUrls.BACK_MONEY_ADD;
						vals.add(new BasicNameValuePair("formData", formData.toString()));
					} else {
						url = "";
					}
					activity.submitForm(url, vals);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			ToastUtil.showToast("请输入正确金额");
		}
	}

	/**
	 * 点击了期数
	 */
	public final void showPeriodDialog() {
		// The builder is kept in a field, and PeriodChooseListener gets this activity so it can
		// update the period.
		periodDialogBuilder = ToastUtil.createListDialog(AddBackMoneyRecordActivity.this,
				"选择期数", periodNames, new PeriodChooseListener(this));
		periodDialogBuilder.show();

	}

	/**
	 * 提交数据
	 * 
	 * @param url
	 * @param vals
	 */
	public final void submitForm(String url, List<NameValuePair> vals) {
		// The response is handled by BackMoneyRecordCallback, which gets this activity.
		NetUtils.postAsync(url, vals,
				new BackMoneyRecordCallback(AddBackMoneyRecordActivity.this));
	}

	/**
	 * 删除回款记录
	 * 
	 * @param view
	 */
	public void delrecod(View view) {
		// Asks for confirmation before deleting the record.
		AlertDialog.Builder delDialog = new AlertDialog.Builder(
				AddBackMoneyRecordActivity.this);
		delDialog.setMessage("是否删除这条回款记录?");
		delDialog.setTitle("提示");
		// The negative button is labelled "确定" and runs the delete listener; the positive button
		// is labelled "取消" and only closes the dialog.
		delDialog.setNegativeButton("确定", new BackMoneyRecordDialogListener(this));
		delDialog.setPositiveButton("取消", null);
		delDialog.create().show();
	}
}
