/*
 * Item-click handler for the member grid. A person entry opens that contact's details. A group or
 * company entry opens WorkActionActivity with a new OrderInfo whose district field holds user ids
 * looked up through DBManager. The status of the workBean in the host activity's intent decides
 * which lookup runs.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.v4.ContactsDetailsActivity;
import com.garsalia.ytx.listener.WorkActionActivity;

final class GridItemClickListener implements AdapterView.OnItemClickListener
{
	final GridViewFragment fragment;

	GridItemClickListener(GridViewFragment paramGridViewFragment)
	{
		this.fragment = paramGridViewFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		Contact localContact = this.fragment.items.get(paramInt);
		// Entries without a user id stand for a group or the whole company
		if (TextUtils.isEmpty(localContact.getUserId()))
		{
			// The host activity's intent must carry a "workBean", because its status is read
			// without a null check.
			OrderInfo localOrderInfo = (OrderInfo)this.fragment.getActivity().getIntent().getSerializableExtra("workBean");
			// For example, an empty last name with status 0 matches neither branch and the click
			// does nothing. A non-empty last name with status 1 skips this branch and gets the
			// whole-company ids instead.
			if ((!TextUtils.isEmpty(localContact.getLastName())) && (localOrderInfo.getStatus() == 0))
			{
				Intent localIntent2 = new Intent(this.fragment.getActivity(), WorkActionActivity.class);
				// The ids of the office named by the entry's last name go into the district field
				// of an otherwise empty OrderInfo.
				String str2 = DBManager.getInstance().getUserIdsByOffice(localContact.getLastName());
				OrderInfo localOrderInfo2 = new OrderInfo();
				localOrderInfo2.setDistrict(str2);
				localIntent2.putExtra("workBean", localOrderInfo2);
				this.fragment.startActivity(localIntent2);
			}
			else if (localOrderInfo.getStatus() == 1)
			{
				Intent localIntent1 = new Intent(this.fragment.getActivity(), WorkActionActivity.class);
				String str1 = DBManager.getInstance().getEprUserIds();
				OrderInfo localOrderInfo1 = new OrderInfo();
				localOrderInfo1.setDistrict(str1);
				localIntent1.putExtra("workBean", localOrderInfo1);
				this.fragment.startActivity(localIntent1);
			}
		}
		else
		{
			Intent localIntent = new Intent(this.fragment.getActivity(), ContactsDetailsActivity.class);
			// The value passed as "userid" is the contact's user id, the same field checked above.
			localIntent.putExtra("userid", this.fragment.items.get(paramInt).getUserId());
			this.fragment.startActivity(localIntent);
		}
	}
}
