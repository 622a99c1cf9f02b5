/*
 * Lets the user pick customers in CustomerListActivity and keeps the picked CompanyInfo list for a
 * form. openCustomerList starts that screen with the current selection and request code 202.
 * onActivityResult takes the returned list and updates the count label and the container's
 * visibility. putCustomerParams later writes the ids and names into a JSON request, and the
 * selection is carried across recreation through the saved-state bundle.
 */
package com.garsalia.ytx.v5.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.listener.CustomerListActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/** 
 * <b>功能：</b>选择客户
 */

public class ChooseCustomerFragment extends JYFragment {

	@InjectView(id = R.id.ll_customerChoose)
	private LinearLayout ll_customerChoose;

	@InjectView(id = R.id.tv_addcustomer)
	private TextView tv_addcustomer;

	/**
	 * Current selection; it is passed to the list screen, and each result replaces it rather than
	 * merging into it.
	 */
	ArrayList<CompanyInfo> selectedCustomers = new ArrayList<CompanyInfo>();
	/**
	 * Sent as isSingleChoose; it stays false until setSingleChoose is called, which must happen
	 * before openCustomerList to take effect.
	 */
	boolean singleChoose;

	/**
	 * Joins ids and company names in the same order, comma-separated with no trailing comma: ids 1
	 * and 2 named A and B give cids "1,2" and customNames "A,B". With no selection neither key is
	 * added; any exception from JSONObject.put is printed and swallowed.
	 */
	public final void putCustomerParams(JSONObject params) {
		try {
			if (selectedCustomers.size() != 0) {
				StringBuffer sb = new StringBuffer(),sb1 = new StringBuffer();
				for (int i = 0; i < selectedCustomers.size(); i++) {
					sb.append(selectedCustomers.get(i).getId());
					sb1.append(selectedCustomers.get(i).getCompany());
					if (i < selectedCustomers.size() - 1){
						sb.append(",");
						sb1.append(",");
					}
				}
				params.put("cids", sb.toString());
				params.put("customNames", sb1.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setSingleChoose() {
		singleChoose = true;
	}

	public final void openCustomerList() {
		Intent i = new Intent(getActivity(), CustomerListActivity.class);
		i.putExtra("isSingleChoose", singleChoose);
		i.putExtra("dealType", 3);
		i.putExtra("selectCustomers", selectedCustomers);
		// Request code 202 must match the check in onActivityResult.
		startActivityForResult(i, 202);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 202) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					ArrayList<CompanyInfo> customers = (ArrayList<CompanyInfo>) data
							.getSerializableExtra("customers");

					// An empty result hides the container and still replaces the selection.
					if (customers == null || customers.size() == 0) {
						ll_customerChoose.setVisibility(View.GONE);
						selectedCustomers = customers;
						return;

					}
					ll_customerChoose.setVisibility(View.VISIBLE);
					selectedCustomers = customers;
					StringBuffer sb = new StringBuffer();
					int number = 0;
					for (int i = 0; i < selectedCustomers.size(); i++) {
						number++;
						sb.append(selectedCustomers.get(i).getCompany());
						if (selectedCustomers.size() - 1 != i) {
							sb.append(",");
						}

					}

					// number ends equal to the list size, so three customers give "已选择客户(3)".
					tv_addcustomer.setText("已选择客户(" + number + ")");
				}
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = findView(R.layout.v5_work_choosecustomer);
		tv_addcustomer = (TextView) v.findViewById(R.id.tv_addcustomer);

		tv_addcustomer.setOnClickListener(new ChooseCustomerClickListener(this));
		// The container starts hidden and is shown only after a non-empty result.
		ll_customerChoose.setVisibility(View.GONE);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a non-empty selection is saved, under "selectCustomer", the key onViewStateRestored
		// reads back.
		if (selectedCustomers != null && selectedCustomers.size() > 0) {
			outState.putSerializable("selectCustomer",
					selectedCustomers);
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			selectedCustomers = (ArrayList<CompanyInfo>) savedInstanceState
					.getSerializable("selectCustomer");
		}

	}
}
