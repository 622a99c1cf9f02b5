/*
 * Applies a filter choice from CustomerListActivity's popup and reloads the customers. For
 * dealType 0, 1 or 3 the row sets userType and the title. For dealType 2, row 0 clears the
 * employee filter and any other row selects an employee. In every case the list's head refresh is
 * reset, a progress dialog is shown, loadCustomers(true) is called and the popup is dismissed.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.JYApplication;

final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerListActivity activity;

    FilterItemClickListener(CustomerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.dealType == 0 || this.activity.dealType == 1 || this.activity.dealType == 3) {
            if (position == 0) {
                // Position 0 sets userType 1 and position 1 sets userType 0. Other positions keep
                // the current userType but still take their title from titles[position].
                this.activity.userType = 1;
            } else if (position == 1) {
                this.activity.userType = 0;
            }
            this.activity.titleView.setText(this.activity.titles[position]);
        } else if (this.activity.dealType == 2) {
            if (position == 0) {
                this.activity.titleView.setText("下属客户");
                this.activity.selectedEmployee = null;
                this.activity.searchSubordinate = false;
            } else {
                // Row 0 is the unfiltered entry, so employees are offset by one; for example, row
                // 3 selects employees.get(2).
                this.activity.selectedEmployee = this.activity.employees.get(position - 1);
                this.activity.searchSubordinate = true;
                this.activity.titleView.setText(this.activity.selectedEmployee.getName());
            }
        }
        this.activity.lv_record.setDefalutHeadRefresh();
        JYApplication.getInstance().showProgressDialog(null, "正在加载数据...");
        this.activity.loadCustomers(true);
        if (this.activity.groupPopup != null) {
            this.activity.groupPopup.dismiss();
        }
    }
}
