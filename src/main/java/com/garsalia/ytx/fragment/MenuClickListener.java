/*
 * Dispatches the address book menu buttons: sync starts a contact sync, add opens the add-contact
 * screen, delete and import both open ImportContactsActivity with a type extra, and business card
 * starts a card scan.
 */
package com.garsalia.ytx.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.AddContactActivity;
import com.garsalia.messaging.ImportContactsActivity;
import com.garsalia.messaging.R;
import com.garsalia.ytx.v2.contactsync.ContactSyncer;

final class MenuClickListener implements View.OnClickListener {

	final AddressBookMenuFragment fragment;

	MenuClickListener(AddressBookMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_syncAddressbook:
			// The sync here passes true, while pull-to-refresh in RefreshListener passes false.
			new ContactSyncer(fragment.getActivity(), null).startSync(true);
			break;
		case R.id.btn_addUser:// 添加用户
			intent = new Intent(fragment.getActivity(), AddContactActivity.class);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
			break;
		case R.id.btn_delUser:// 删除用户
			intent = new Intent(fragment.getActivity(), ImportContactsActivity.class);
			// Delete and import share one screen; only the type extra, 10 here and 11 for import,
			// tells them apart.
			intent.putExtra("type", 10);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
			break;
		case R.id.btn_importUser:// 导入用户
			intent = new Intent(fragment.getActivity(), ImportContactsActivity.class);
			intent.putExtra("type", 11);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
			break;
		case R.id.btn_business_card:// 名片扫描
			// The same slide animation as the other screens is applied right after the scan
			// starts.
			AddressBookMenuFragment.startCardScan(fragment);
			fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
			break;
		// Unknown ids do nothing.
		default:
			break;
		}

	}

}
