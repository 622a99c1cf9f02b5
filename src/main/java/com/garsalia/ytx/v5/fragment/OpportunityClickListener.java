/*
 * Click handler for three fields of the opportunity form. Customer and product open picker
 * activities for a result, and sale stage opens a list dialog.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.listener.CustomerListActivity;
import com.garsalia.ytx.listener.ProductActivity;

final class OpportunityClickListener implements View.OnClickListener
{
	final OpportunityDetialFragment fragment;

	OpportunityClickListener(OpportunityDetialFragment paramOpportunityDetialFragment)
	{
		this.fragment = paramOpportunityDetialFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		switch (paramView.getId())
		{
		case R.id.tv_customerName:
		{
			Intent localIntent1 = new Intent(this.fragment.getActivity(), CustomerListActivity.class);
			localIntent1.putExtra("dealType", 1);
			localIntent1.putExtra("isOpportunity", true);
			// Request code 101 marks the customer pick and 100 marks the product pick when results
			// come back to the fragment.
			this.fragment.startActivityForResult(localIntent1, 101);
			break;
		}
		case R.id.tv_SaleStage:
			// The choices come from fragment.stateNames, and SaleStageSelectListener writes the
			// picked one back.
			ToastUtil.createListDialog(this.fragment.getActivity(), "销售阶段", this.fragment.stateNames, new SaleStageSelectListener(this)).show();
			break;
		case R.id.tv_product:
		{
			Intent localIntent = new Intent(this.fragment.getActivity(), ProductActivity.class);
			this.fragment.startActivityForResult(localIntent, 100);
			break;
		}
		default:
			break;
		}
	}
}
