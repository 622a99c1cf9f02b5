/*
 * Toggles the selection of a tapped department row. It keeps checkedOffices and the two
 * confirm-button counts, which add contacts and offices together, up to date.
 */
package com.garsalia.ytx.v2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OptionItem;

/** 部门列表条目点击事件监听器 */
final class OfficeItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelectContactsActivity activity;
	
	/**
	 * 部门列表条目点击事件监听器
	 * @param sca Activity对象
	 */
	OfficeItemClickListener(SelectContactsActivity sca){
		activity = sca;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		OptionItem optionItem = activity.officeAdapter.getOffice(i);
		ImageView iv_check = (ImageView) view.findViewById(R.id.iv_check);
		boolean flag = optionItem.isSelected();
		// The flag is flipped before branching, and both branches use the old value.
		optionItem.setSelected(!flag);
		
		if (flag) {
			// The entry named "所有人" with code 0 also drives the activity's checkAll flag.
			// Unchecking it clears the flag and checking it sets it; both name and code must
			// match.
			if("所有人".equals(optionItem.getName()) && optionItem.getCode() == 0){
				activity.checkAll = false;
			}
			iv_check.setBackgroundResource(R.drawable.cb_unchecked_disable);
			activity.checkedOffices.remove(optionItem);
		} else {
			if("所有人".equals(optionItem.getName()) && optionItem.getCode() == 0){
				activity.checkAll = true;
			}
			iv_check.setBackgroundResource(R.drawable.cb_checked);
			activity.checkedOffices.add(optionItem);
		}
		// Example: 1 office and 4 contacts show "确定 [5 ]".
		activity.btn_confirm.setText("确定 ["+(activity.checkedContacts.size() + activity.checkedOffices.size())+" ]");
		activity.btn_confirm_office.setText("确定 ["+(activity.checkedContacts.size() + activity.checkedOffices.size())+" ]");
	}
}
