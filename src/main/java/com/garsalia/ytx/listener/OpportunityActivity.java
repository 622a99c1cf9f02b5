/*
 * Shows one sales opportunity in one of three modes chosen by the int "type" intent extra: 1 views
 * an existing opportunity, 2 edits it and 3 creates a new one for a customer. Any other value,
 * including a missing extra, closes the screen. The detail fragment holds the form, and the title
 * fragment's commit button and the delete button both send clicks to an
 * OpportunityButtonClickListener built on this activity. Users with the LIMIT_TO_SUBCUSTOM flag or
 * the authority flag get no edit or delete action. A broadcast can close the screen, and a result
 * for request code 2 replaces and redisplays the opportunity.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.SalesChance;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.v5.fragment.OpportunityDetialFragment;

public class OpportunityActivity extends JYActivity {
	@InjectView(id = R.id.btn_delopportunity)
	private Button btn_delopportunity;
	@InjectMultiViews(fields = { "subll_3", "subll_2", "subll_1" }, ids = { R.id.subll_3, R.id.subll_2, R.id.subll_1 }, index = 1)
	private LinearLayout subll_1, subll_2, subll_3;
	@InjectMultiViews(fields = { "tv_userId", "tv_create_time", "tv_RecentlyTime" }, ids = { R.id.tv_userId, R.id.tv_create_time, R.id.tv_RecentlyTime }, index = 2)
	private TextView tv_userId, tv_create_time, tv_RecentlyTime;
	/**
	 * Copied from the "type" extra in onCreate; 0 is the default when the extra is absent and
	 * leads to finish().
	 */
	int mode = 0;
	/**
	 * Set from the "opportunityBean" extra in modes 1 and 2, or from a request code 2 result;
	 * onCreate never sets it in mode 3.
	 */
	SalesChance opportunity;
	OpportunityDetialFragment detailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_opportunitydetail);
		// Both fragments are looked up in the layout just set, so setContentView has to run first.
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		detailFragment = (OpportunityDetialFragment) getSupportFragmentManager().findFragmentById(R.id.opportunityDetialFragment);
		mode = this.getIntent().getIntExtra("type", 0);
		switch (mode) {
		case 1:
			fragment.setTitle("机会详情");
			// Mode 1 needs the "opportunityBean" extra, because the bean is read right away for
			// the user name and dates.
			opportunity = (SalesChance) this.getIntent().getSerializableExtra("opportunityBean");
			detailFragment.showOpportunity(opportunity);
			tv_userId.setText(opportunity.getUserName());
			tv_create_time.setText(WorkHelper.formatDateOnly(opportunity.getAddTime()));
			tv_RecentlyTime.setText(WorkHelper.formatDateOnly(opportunity.getUpdateTime()));
			btn_delopportunity.setVisibility(View.GONE);
			// Either flag is enough to hide the edit button; for example authority true with the
			// limit flag false still hides it.
			if (UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM") || UserPrefs.getAuthority()) {
				fragment.hideCommitButton();
			} else {
				fragment.setCommitText("编辑");
				fragment.showCommitButton(new OpportunityButtonClickListener(OpportunityActivity.this));
			}
			break;
		case 2:
			fragment.setTitle("编辑机会");
			fragment.setCommitText("保存");
			fragment.showCommitButton(new OpportunityButtonClickListener(OpportunityActivity.this));
			// The same two flags decide the delete button in edit mode; when neither is set, the
			// button is shown and shares the commit button's listener class.
			if (UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM") || UserPrefs.getAuthority()) {
				btn_delopportunity.setVisibility(View.GONE);
			} else {
				btn_delopportunity.setVisibility(View.VISIBLE);
				btn_delopportunity.setOnClickListener(new OpportunityButtonClickListener(OpportunityActivity.this));
			}
			opportunity = (SalesChance) this.getIntent().getSerializableExtra("opportunityBean");
			// The fragment is refreshed first and then filled with the bean's values, in that
			// order.
			detailFragment.refresh();
			detailFragment.fillEditFields(opportunity);
			// The three sub-layouts stay visible only in view mode.
			hideSubLayouts();
			break;
		case 3:
			fragment.setTitle("新增机会");
			detailFragment.refresh();
			detailFragment.setCustomer((CompanyInfo) this.getIntent().getSerializableExtra("customer"));
			fragment.setCommitText("确定");
			hideSubLayouts();
			fragment.showCommitButton(new OpportunityButtonClickListener(OpportunityActivity.this));
			break;
		default:
			// Unknown modes end the activity instead of showing an empty form.
			finish();
		}
	}

	@Override
	public IntentFilter createReceiverFilter() {
		IntentFilter filter = new IntentFilter();
		// This action string must match the one tested in onBroadcastReceiver for the close to
		// happen.
		filter.addAction("ACTION_CLEAR_OPPORTUNITYACTIVITY");
		return filter;
	}

	@Override
	public void onBroadcastReceiver(Context context, Intent intent) {
		String action = intent.getAction();
		if ("ACTION_CLEAR_OPPORTUNITYACTIVITY".equals(action)) {
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			// A cancelled result or a null Intent keeps the current opportunity; only RESULT_OK
			// with data replaces it.
			if (resultCode == Activity.RESULT_OK && data != null) {
				opportunity = (SalesChance) data.getSerializableExtra("opportunityBean");
				detailFragment.showOpportunity(opportunity);
			}
			break;
		}
	}

	private void hideSubLayouts() {
		subll_3.setVisibility(View.GONE);
		subll_2.setVisibility(View.GONE);
		subll_1.setVisibility(View.GONE);
	}
}
