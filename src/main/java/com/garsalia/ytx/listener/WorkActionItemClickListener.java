package com.garsalia.ytx.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.v4.ContactsDetailsActivity;

final class WorkActionItemClickListener implements
		AdapterView.OnItemClickListener {

	final WorkActionActivity activity;

	WorkActionItemClickListener(WorkActionActivity _act) {
		activity = _act;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		final Contact contact = activity.contacts.get(position);
		// A contact with an empty user id is a group row rather than a person; only rows with a
		// user id open the person's details, keyed by that user id.
		if (TextUtils.isEmpty(contact.getUserId())) {
			// A work sent to offices (unit 0) needs an office id in lastName; one sent to everyone
			// (unit 1) ignores the row and uses every user id.
			if (!TextUtils.isEmpty(contact.getLastName()) && activity.workBean.getUnit() == 0) {
				Intent intent = new Intent(activity, WorkActionActivity.class);

				String userIds = DBManager.getInstance()
						.getUserIdsByOffice(contact.getLastName());

				OrderInfo workBean = new OrderInfo();
				// The collected user ids travel in the district field of the order passed as
				// "workBean".
				workBean.setDistrict(userIds);

				intent.putExtra("workBean", workBean);
				activity.startActivity(intent);

			} else if (activity.workBean.getUnit() == 1) {
				Intent intent = new Intent(activity, WorkActionActivity.class);

				String userIds = DBManager.getInstance().getEprUserIds();

				OrderInfo workBean = new OrderInfo();
				workBean.setDistrict(userIds);

				intent.putExtra("workBean", workBean);
				activity.startActivity(intent);
			}

		} else {
			Intent intent = new Intent(activity,
					ContactsDetailsActivity.class);
			intent.putExtra("userid", activity.contacts.get(position)
					.getUserId());
			activity.startActivity(intent);
		}
	}
}
