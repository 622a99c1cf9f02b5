/*
 * One click handler shared by the customer form's views, which chooses its action from the clicked
 * view's id. Depending on the view, it asks to confirm a delete, reveals the extra contact fields,
 * opens list dialogs for gender, type and state, or opens a birthday picker. It can also start the
 * company-list or group screen for a result.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.view.DateTimePickerDialog;

final class AddCustomerClickListener implements View.OnClickListener {

	final AddCustomerActivity activity;

	AddCustomerClickListener(AddCustomerActivity _act) {
		activity = _act;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_delRemark: {
			// dealType 11 deletes the customer together with its linked data. Any other type
			// deletes only the named contact, so contact must be non-null in that case.
			if (activity.dealType == 11) {
				String title = "将同时删除该与客户相关连的信息, 您确定删除吗？";
				activity.showMessageDialog(title);
			} else {
				String title = "将删除联系人" + activity.contact.getName() + ", 您确定删除吗？";
				activity.showMessageDialog(title);
			}
			break;
		}
		case R.id.btn_addMore:
			activity.btn_addMore.setVisibility(View.GONE);
			activity.contacts_info.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_gender: {
			// Each ChoiceDialogClickListener gets its own code (3 here, 2 for type, 1 for state),
			// so one class can serve all these lists.
			activity.genderDialogBuilder = ToastUtil.createListDialog(
					activity,
					activity.getString(R.string.string_gender_),
					activity.genderOptions, new ChoiceDialogClickListener(
							activity, 3));
			activity.genderDialogBuilder.show();
			break;
		}
		case R.id.tv_birthday: {
			String date = activity.tv_birthday.getText().toString().trim();
			// An empty field opens the picker at 1980-01-01. Otherwise the picker starts from the
			// shown date, which the confirm handler writes in this same yyyy-MM-dd form.
			if (TextUtils.isEmpty(date)) {
				date = "1980-01-01";
			}
			activity.companyPicker = new DateTimePickerDialog(activity, date,
					1);
			activity.companyPicker
					.setConfirmListener(new AddCustomerBirthdayListener(
							AddCustomerClickListener.this));
			activity.companyPicker.showDateDialog();
			activity.companyPicker.setTitleText("设置生日");
			break;
		}
		case R.id.tv_select_companyName_ext: {
			Intent intent = new Intent(activity, CustomerListActivity.class);
			intent.putExtra("dealType", 1);
			// Request codes 999 here and 99 for groups let the activity's result handler tell the
			// two screens apart.
			activity.startActivityForResult(intent, 999);
			// Focus moves to the name field and the soft keyboard is hidden as the company list
			// opens.
			activity.edt_name.requestFocus();
			activity.hideSystemKeyboard(activity.inputMethodManager,
					activity.edt_name);
			break;
		}
		case R.id.tv_types: {
			activity.typeDialogBuilder = ToastUtil.createListDialog(activity,
					activity.getString(R.string.string_customer_type),
					activity.customerTypes, new ChoiceDialogClickListener(
							activity, 2));
			activity.typeDialogBuilder.show();
			break;
		}
		case R.id.tv_states: {
			activity.stateDialogBuilder = ToastUtil.createListDialog(activity,
					activity.getString(R.string.string_state),
					activity.customerStates, new ChoiceDialogClickListener(
							activity, 1));
			activity.stateDialogBuilder.show();
			break;
		}
		case R.id.tv_group: {
			Intent intent = new Intent(activity.getActivity(),
					GroupActivity.class);
			activity.startActivityForResult(intent, 99);
			break;
		}
		default:
			break;
		}
	}
}
