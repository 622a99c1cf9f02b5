package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ShareInfo;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.WorkHelper;

/**
 * 本月销售明细: the figures of the month that the customer tab passes as its performance bean
 * (target, deals, expected deals, money received and owed, opportunities won and lost, customers
 * and opportunities added).
 */
public class MonthSaleDetailActivity extends JYActivity {
	@InjectMultiViews(fields = { "tv_target", "tv_deal", "tv_predict", "tv_received", "tv_owed" }, ids = {
			R.id.tv_target, R.id.tv_deal, R.id.tv_predict, R.id.tv_received, R.id.tv_owed }, index = 1)
	TextView tv_target, tv_deal, tv_predict, tv_received, tv_owed;
	@InjectMultiViews(fields = { "tv_win", "tv_lose", "tv_addCustom", "tv_addChance" }, ids = { R.id.tv_win,
			R.id.tv_lose, R.id.tv_addCustom, R.id.tv_addChance }, index = 2)
	TextView tv_win, tv_lose, tv_addCustom, tv_addChance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_month_sale_detail);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("本月销售明细");
		ShareInfo count = (ShareInfo) getIntent().getSerializableExtra("countBean");
		// The tab passes no bean before its figures have loaded; the rows then stay empty.
		if (count != null) {
			tv_target.setText(WorkHelper.formatThousands(count.getTitle()) + "元");
			tv_deal.setText(WorkHelper.formatThousands(count.getDescription()) + "元");
			tv_predict.setText(WorkHelper.formatThousands(count.getImageUrl()) + "元");
			tv_received.setText(WorkHelper.formatThousands(count.getLinkUrl()) + "元");
			tv_owed.setText(WorkHelper.formatThousands(count.getShareText()) + "元");
			tv_win.setText(count.getSortIndex() + "个");
			tv_lose.setText(count.getCount() + "个");
			tv_addCustom.setText(count.getStatus() + "个");
			tv_addChance.setText(count.getPriority() + "个");
		}
	}
}
