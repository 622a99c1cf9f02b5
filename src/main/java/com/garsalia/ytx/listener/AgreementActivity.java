/*
 * Shows one contract on a single screen whose mode comes from the "type" extra. Mode 1 fills the
 * detail fragment read-only, mode 2 fills an editable form and shows the delete button, and mode 3
 * opens an empty form tied to an opportunityId. Any other value closes the screen. In the modes
 * that use them, the title fragment's commit button and the delete button are wired to
 * AgreementClickListener. A result for request code 2 either refreshes the read-only view with a
 * returned contract or broadcasts list updates and closes.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ContactDetail;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.fragment.AgreementDetailFragment;

import java.util.ArrayList;

/**
 * 合<br>
 * 同新增/编辑/详情一体页面 1-详情 2-编辑 3-新增
 */
public class AgreementActivity extends JYActivity {
	/**
	 * Screen mode read from the intent; it stays 0 until onCreate runs, and 0 is also the value
	 * that makes the screen finish.
	 */
	int type = 0;
	ContactDetail agreementBean;

	int opportunityId;
	@InjectView(id = R.id.btn_delagreement)
	private Button btn_delagreement;
	AgreementDetailFragment detailFragment;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With RESULT_OK and returned data, the contract in the data replaces the shown fields in
		// place. RESULT_OK without data instead sends the two broadcast actions and closes this
		// screen.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
			agreementBean = (ContactDetail) data.getSerializableExtra("agreementBean");

			detailFragment.fillReadOnly(agreementBean);
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			sendLocalBroadcast(new Intent("OpportunityInfoActivity"));
			sendLocalBroadcast(new Intent("ACTION_UPDATE_RECORD_LIST"));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_agreementdetail);
		// The shared selection list is reset only on a fresh start, so a recreated activity keeps
		// the selections it had before.
		if (savedInstanceState == null) {
			if (JYApplication.selectedItems != null)
				JYApplication.selectedItems.clear();
			else
				JYApplication.selectedItems = new ArrayList<>();
		}
		TitleFragment_Login appTitleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		detailFragment = (AgreementDetailFragment) getSupportFragmentManager().findFragmentById(R.id.agreementDetailFragment);

		type = getIntent().getIntExtra("type", 0);

		switch (type) {
		case 1:
			agreementBean = (ContactDetail) getIntent().getSerializableExtra("agreementBean");
			appTitleFragment.setTitle("合同详情");
			detailFragment.fillReadOnly(agreementBean);
			// The edit button appears only when neither the LIMIT_TO_SUBCUSTOM flag nor the
			// authority flag is set.
			if (!UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM") && !UserPrefs.getAuthority()) {
				appTitleFragment.setCommitText("编辑");
				appTitleFragment.showCommitButton(new AgreementClickListener(this));
			}
			btn_delagreement.setVisibility(View.GONE);
			break;
		case 2:
			appTitleFragment.setTitle("编辑合同");
			agreementBean = (ContactDetail) getIntent().getSerializableExtra("agreementBean");
			detailFragment.showDetailView();
			detailFragment.fillForm(agreementBean);
			appTitleFragment.setCommitText("保存");
			appTitleFragment.showCommitButton(new AgreementClickListener(this));
			btn_delagreement.setVisibility(View.VISIBLE);
			btn_delagreement.setOnClickListener(new AgreementClickListener(this));
			break;
		case 3:
			appTitleFragment.setTitle("新增合同");
			detailFragment.showDetailView();
			detailFragment.showEditView();
			// -1 marks a missing opportunityId.
			opportunityId = getIntent().getIntExtra("opportunityId", -1);
			appTitleFragment.setCommitText("确定");
			appTitleFragment.showCommitButton(new AgreementClickListener(this));
			break;
		default:
			finish();
			break;
		}
	}
}
