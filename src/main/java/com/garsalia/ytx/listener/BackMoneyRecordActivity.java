/*
 * Shows one repayment entry passed in the intent, together with a list of its records loaded
 * through RecordListAdapter. onCreate reads the "backMoneyBean" extra and, only when it is
 * present, sets up the list and starts a load with false. An add button is shown only when both
 * the LIMIT_TO_SUBCUSTOM preference and getAuthority are false. Coming back from request code 1
 * with RESULT_OK reloads the list with true.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ContactItem;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.view.RecordListview;

import java.util.ArrayList;
import java.util.List;

public class BackMoneyRecordActivity extends JYActivity {

	TitleFragment_Login titleFragment;
	@InjectMultiViews(ids={R.id.tv_agreementId ,R.id.tv_paid_inMoney ,R.id.tv_receivableMoney , R.id.tv_payStatus , R.id.tv_backMoneyDate},
			fields={"tv_agreementId","tv_paid_inMoney","tv_receivableMoney","tv_payStatus","tv_backMoneyDate"},index=1)
	TextView tv_agreementId,tv_paid_inMoney,tv_receivableMoney,tv_payStatus,tv_backMoneyDate;
	@InjectView(id=R.id.lv_record)
	RecordListview lv_record;
	RecordListAdapter adapter;
	/**
	 * 外部数据
	 */
	ContactItem backMoneyBean;

	List<ContactItem> recordList = new ArrayList<ContactItem>();

	Handler handler = new RecordHandler(this);

	/**
	 * 显示回款信息, 已回款不少于应收款时标记状态颜色
	 */
	static void showBackMoneyInfo(BackMoneyRecordActivity activity) {
		activity.tv_agreementId.setText(activity.backMoneyBean.getContent() + "" + activity.backMoneyBean.getStatus() + "");
		activity.tv_paid_inMoney.setText("" + activity.backMoneyBean.getUrl());
		activity.tv_receivableMoney.setText("" + activity.backMoneyBean.getSubtitle());
		// An empty paid amount skips parsing and takes the unmarked status.
		if (!TextUtils.isEmpty(activity.backMoneyBean.getUrl())) {
			double paidIn = WorkHelper.parseDouble(activity.backMoneyBean.getUrl());
			double receivable = WorkHelper.parseDouble(activity.backMoneyBean.getSubtitle());
			if (paidIn >= receivable && receivable != -1.0) {
				activity.tv_payStatus.setText("");
				activity.tv_payStatus.setTextColor(activity.getResources().getColor(R.color.color_14));
			} else {
				activity.tv_payStatus.setText("");
			}
		} else {
			activity.tv_payStatus.setText("");
		}
		activity.tv_backMoneyDate.setText("" + activity.backMoneyBean.getData());
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.v5_activity_backmoneyrecord);
		titleFragment= (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("");
		backMoneyBean = (ContactItem) getIntent().getSerializableExtra("backMoneyBean");
		// Without the extra, nothing below runs and adapter stays null.
		if (backMoneyBean!=null){


			if (!UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM") && !UserPrefs.getAuthority())
				titleFragment.showHelpButtonWithIcon(R.drawable.title_add_icon_n, new AddRecordClickListener2(this));

			adapter  = new RecordListAdapter(this);
			lv_record.setAdapter(adapter);
			// Divider height 0 and a null divider together remove the row separators, and
			// clearDefaultSelector drops the default press highlight.
			lv_record.setDividerHeight(0);
			lv_record.clearDefaultSelector();
			lv_record.setDivider(null);
			adapter.loadRecords(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Passes true, unlike the first load in onCreate, which passes false.
			adapter.loadRecords(true);
		}
	}
}
