/*
 * Runs the customer tab: shortcut buttons, a monthly sales summary with a range chart, and
 * business-card capture from the camera. onCreateView inflates the layout, attaches one shared
 * click listener to every button and draws the chart with no data. updateStats later parses a JSON
 * "data" object, keeps the values in a ShareInfo record, fills the four summary texts and redraws
 * the chart. openCamera starts CameraActivity; onActivityResult then runs card recognition on a
 * worker thread, which reports back through the handler.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardanex.HWCloudManager;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.view.RangeView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ShareInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.ChartDataUtils;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.listener.CameraActivity;
import com.garsalia.ytx.listener.CardRecognitionTask;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TabCustomFragment extends JYFragment {

	@InjectMultiViews(ids = { R.id.btn_my_Customer, R.id.btn_my_Change, R.id.btn_my_contacts, R.id.btn_my_record, R.id.btn_sub_Customer, R.id.btn_myTuBiao, R.id.btn_sale_index }, fields = { "btn_my_Customer",
			"btn_my_Change", "btn_my_contacts", "btn_my_record", "btn_sub_Customer", "btn_myTuBiao", "btn_sale_index" }, index = 1)
	private Button btn_my_Customer, btn_my_Change, btn_my_contacts, btn_my_record, btn_sub_Customer, btn_myTuBiao, btn_sale_index;

	@InjectMultiViews(ids = { R.id.addCustomer, R.id.bcard, R.id.addChange, R.id.addRecord }, fields = { "addCustomer", "bcard", "addChange", "addRecord" }, index = 2)
	private Button addCustomer, bcard, addChange, addRecord;

	@InjectMultiViews(ids = { R.id.tv_Deal, R.id.tv_Performance, R.id.tv_cp_rate, R.id.tv_pre_Deal }, fields = { "tv_Deal", "tv_Performance", "tv_cp_rate", "tv_pre_Deal" }, index = 3)
	private TextView tv_Deal, tv_Performance, tv_cp_rate, tv_pre_Deal;

	@InjectView(id = R.id.rv_range)
	private RangeView rv_range;

	@InjectMultiViews(ids = { R.id.linear_1 }, fields = { "linear_1" }, index = 4)
	private LinearLayout linear_1;

	/**
	 * 帮助按钮
	 */
	@InjectView(id = R.id.iv_help)
	private ImageButton ibtn_help;

	/**
	 * A single listener instance serves all eleven buttons and linear_1, so it must tell clicks
	 * apart by the view it receives.
	 */
	public View.OnClickListener clickListener = new CustomClickListener(this);

	/**
	 * Collects the buttons from both injected groups so they can be wired in one loop; bcard is in
	 * it, but the help button is wired separately.
	 */
	private Button[] buttons;

	/**
	 * Latest stats from updateStats, or null before the first call. Its fields are reused: title
	 * is the target, description the contract total, imageUrl the chance total, linkUrl the amount
	 * already received, shareText the call amount, and sortIndex, count, status and priority hold
	 * the four counts.
	 */
	ShareInfo performance;

	/**
	 * Created on the first qualifying camera result and reused for later recognitions.
	 */
	private HWCloudManager hwCloud;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = findView(R.layout.v5_tab_fm_custom_layout);
		// The injected button fields are read only after findView has returned.
		buttons = new Button[] {
				btn_my_Customer, btn_my_Change, btn_my_contacts, btn_my_record, btn_sub_Customer, btn_myTuBiao, addCustomer, bcard, addChange, addRecord, btn_sale_index };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(clickListener);
		}
		linear_1.setOnClickListener(clickListener);
		// With null input the chart gets placeholder percentages until updateStats supplies real
		// amounts.
		float[] percents = ChartDataUtils.toPercents((double[]) null);
		rv_range.setPercent(percents[0], percents[1], percents[2]);
		rv_range.animateXY(1500, 1500);
		JYApplication.getInstance().currentContext = getActivity();

		ibtn_help.setOnClickListener(new CustomTargetClickListener(this));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		UserPrefs.setAuthority(false);
	}

	// 打开拍照界面，结果在 onActivityResult 中处理
	void openCamera() {
		// Request code 99 marks the camera screen.
		startActivityForResult(new Intent(getActivity(), CameraActivity.class), 99);
	}

	/**
	 * 构造带有颜色的文本内容
	 * 
	 * @param prefixInfo 文本前缀
	 * @param postfixInfo 文本后缀
	 * @param color 文本颜色
	 */
	private SpannableStringBuilder buildColoredText(String prefixInfo, String postfixInfo, int color) {
		// The span covers only the postfix. Because it is SPAN_EXCLUSIVE_EXCLUSIVE, inserting the
		// prefix at index 0 does not extend it, so ("Target: ", "1,000", c) colours only "1,000".
		SpannableStringBuilder builder = new SpannableStringBuilder(postfixInfo);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(color));
		builder.setSpan(redSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.insert(0, prefixInfo);
		return builder;
	}

	// 更新页面数据
	public final void updateStats(JSONObject jsonObject) {
		try {
			// A missing key throws before any view changes, and the catch below leaves the screen
			// as it was.
			JSONObject data = jsonObject.getJSONObject("data");
			// These amounts are formatted first and parsed back later with Double.parseDouble, so
			// formatMoney output must stay parseable.
			String set_totalMoney = WorkHelper.formatMoney(data.getDouble("set_totalMoney"));
			String contract_totalMoney = WorkHelper.formatMoney(data.getDouble("contract_totalMoney"));
			String chance_totalMoney = WorkHelper.formatMoney(data.getDouble("chance_totalMoney"));
			String already_money = WorkHelper.formatMoney(data.getDouble("already_money"));
			String call_money = WorkHelper.formatMoney(data.getDouble("call_money"));
			int submitBusiness = data.getInt("submit_business");
			int failBusiness = data.getInt("fail_business");
			int addCustom = data.getInt("addCustom");
			int addChance = data.getInt("addChance");

			performance = new ShareInfo();
			performance.setTitle(set_totalMoney);
			performance.setDescription(contract_totalMoney);
			performance.setImageUrl(chance_totalMoney);
			performance.setLinkUrl(already_money);
			performance.setShareText(call_money);
			performance.setSortIndex(submitBusiness);
			performance.setCount(failBusiness);
			performance.setStatus(addCustom);
			performance.setPriority(addChance);

			tv_Deal.setText(buildColoredText("本月成交金额: ", "" + WorkHelper.formatThousands(contract_totalMoney), R.color.color_14));
			tv_Performance.setText(buildColoredText("本月业绩目标: ", "" + WorkHelper.formatThousands(set_totalMoney), R.color.color_15));
			// The rate is the contract amount as a percentage of the target: contract 2500 with
			// target 10000 gives 0.25 × 100 = 25. A zero target leaves it at 0.
			float cp_rate = 0;
			if (Double.parseDouble(set_totalMoney) != 0) {
				cp_rate = (float) (Double.parseDouble(contract_totalMoney) / Double.parseDouble(set_totalMoney));
				cp_rate = cp_rate * 100;
			}
			// A zero rate shows 0% when nothing was contracted, but 100% when there is a contract
			// amount against a zero target.
			if (cp_rate == 0 && Double.parseDouble(contract_totalMoney) == 0) {
				tv_cp_rate.setText(buildColoredText("", "0%", R.color.color_14));
			} else if (cp_rate == 0 && Double.parseDouble(contract_totalMoney) != 0) {
				tv_cp_rate.setText(buildColoredText("", "100%", R.color.color_14));
			} else {
				// The float is turned into a string and parsed again, so 25.0 passes through
				// formatMoney before "%" is appended.
				tv_cp_rate.setText(buildColoredText("", WorkHelper.formatMoney(Double.parseDouble(cp_rate + "")) + "" + "%", R.color.color_14));
			}
			tv_pre_Deal.setText(buildColoredText("预计剩余成交金额: ", "" + WorkHelper.formatThousands(chance_totalMoney), R.color.color_10));
			if (performance != null) {

				double targetMoney = Double.parseDouble(performance.getImageUrl());

				// The chart percentages come from the amounts under the keys in setTotalMoneyKeys,
				// read straight from the JSON data.
				float[] percents = ChartDataUtils.toPercents(ChartDataUtils.parseMoneyByKeys(data, ChartDataUtils.setTotalMoneyKeys));
				rv_range.setPercent(percents[0], percents[1], percents[2]);
				rv_range.animateXY(1500, 1500);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passed to the recognition thread started in onActivityResult, which sends its results back
	 * through it.
	 */
	private Handler handler = new CustomCardRecognitionHandler(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Recognition starts only when the returned result code is 99.
		if (resultCode == 99) {
			JYApplication.getInstance().currentContext = getActivity();

			if (hwCloud == null) {
				hwCloud = new HWCloudManager(getActivity(), ApiUrls.HW_CLOUD_KEY);
			}

			// The progress dialog and worker start only if the captured photo file exists.
			if (new File(FileUtils.getImageDir(), "/jy_mpsb.jpg").exists()) {
				JYApplication.getInstance().showProgressDialog(null, "");
				new Thread(new CardRecognitionTask(hwCloud, handler)).start();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
