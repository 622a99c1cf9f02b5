/*
 * Shows the customer passed in the "customerBean" extra, with pickers for type, state and group,
 * and a commit button wired to BecomeCustomerSubmitListener. onCreate sets the first entry of each
 * list as the default and builds the group names with a default group placed first. tvClick, named
 * in the annotation's click attribute, opens a list dialog for the tapped view. It gives
 * ChoiceDialogListener code 2 for type, 1 for state or 4 for group to tell the lists apart.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.ArrayList;

public class BecomeCustomerAcitivity extends JYActivity{
	private AlertDialog.Builder typeDialog,stateDialog,groupDialog;
	CompanyInfo customer;

	@InjectMultiViews(click="tvClick", ids={R.id.tv_companyName ,
			R.id.tv_company_type,R.id.tv_company_state, R.id.tv_customer_group},
			fields={"tv_companyName","tv_company_type","tv_company_state","tv_customer_group"} ,
			index=1)
	private TextView tv_companyName;
	@InjectMultiViews(click="tvClick", ids={R.id.tv_companyName ,
			R.id.tv_company_type,R.id.tv_company_state, R.id.tv_customer_group},
			fields={"tv_companyName","tv_company_type","tv_company_state","tv_customer_group"} ,
			index=1)
	TextView tv_company_type,tv_company_state,tv_customer_group;
	String[] customerTypes ,customerStates, customerGroupNames;
	ArrayList<ScoreEntry> customerGroups;
	/**
	 * Only groupIndex has an explicit initialiser, but all three int fields start at 0, matching
	 * the index-0 defaults set in onCreate.
	 */
	int typeIndex,stateIndex,groupIndex =0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.v5_activity_becomecustomer);
		tv_companyName.setText("");
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("");
		titleFragment.showCommitButton(new BecomeCustomerSubmitListener(this));
		titleFragment.setCommitText("");
		// Without the extra, onCreate returns here, so customerTypes, customerStates and
		// customerGroupNames stay null.
		if (getIntent().getSerializableExtra("customerBean")!=null){
			customer = (CompanyInfo)getIntent().getSerializableExtra("customerBean");
			customerTypes = getResources().getStringArray(R.array.customer_types);
			customerStates = getResources().getStringArray(R.array.customer_states);
			tv_companyName.setText(customer.getCompany());
			// Both resource arrays must be non-empty, because index 0 is shown as the default.
			tv_company_type.setText(customerTypes[0]);
			tv_company_state.setText(customerStates[0]);
		}else{
			return;
		}
		customerGroups = UserPrefs.getCustomerGroups();
		// A null list from the preferences becomes an empty one, so the default group still ends
		// up at index 0.
		if (customerGroups==null)customerGroups = new ArrayList<ScoreEntry>();
		ScoreEntry defaultGroup = new ScoreEntry();
		// Score 0 belongs to the default group inserted just below.
		defaultGroup.setScore(0);
		defaultGroup.setLabel(getString(R.string.string_group_default));
		// Puts the default group in front. Example: two stored groups give three names, and the
		// first one is string_group_default.
		customerGroups.add(0,defaultGroup);
		customerGroupNames = new String[customerGroups.size()];
		for (int i=0;i<customerGroupNames.length;i++){
			customerGroupNames[i] = customerGroups.get(i).getLabel();
		}
		tv_customer_group.setText(customerGroupNames[0]);



	}


	public void tvClick(View view){
		final View v = view;
		switch (v.getId()){

			// Codes passed to ChoiceDialogListener: 2 is used here for type, 1 for state and 4 for
			// group.
			case R.id.tv_company_type:

				typeDialog = ToastUtil.createListDialog(this, getString(R.string.string_customer_type),
						customerTypes, new ChoiceDialogListener(this, 2));

				typeDialog.show();
				break;
			case R.id.tv_company_state:

				stateDialog = ToastUtil.createListDialog(this, getString(R.string.string_state),
						customerStates, new ChoiceDialogListener(this, 1));

				stateDialog.show();
				break;
			case R.id.tv_customer_group:
				// This guard makes a tap on the group view do nothing when onCreate returned early
				// and the names were never built.
				if (customerGroupNames!=null && customerGroupNames.length>0){
					groupDialog = ToastUtil.createListDialog(this, getString(R.string.string_customer_group),
							customerGroupNames, new ChoiceDialogListener(this, 4));
					groupDialog.show();
				}
				break;
		}

	}

}
