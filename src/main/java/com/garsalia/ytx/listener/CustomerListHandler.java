/*
 * Main-thread message handler for CustomerListActivity, choosing its work by msg.what. Message 99
 * ends a customer load: it clears the loading flag, resets the list's refresh state, gives the
 * adapter the loaded list or a placeholder, and writes the record count into the search hint.
 * Message 100 refreshes the group list. Message 999 parses a card-recognition response from the
 * bundle and opens AddCustomerActivity with the parsed contact. Message 111 reports that
 * recognition failed. Other values are ignored.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.fragment.AddressBookMenuFragment;

import java.util.ArrayList;

final class CustomerListHandler extends Handler {

    final CustomerListActivity activity;

    CustomerListHandler(CustomerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 99) {
            activity.loading = false;
            CustomerListActivity.resetApplication();
            activity.lv_record.setUpdateTime();
            activity.lv_record.setLoading(2);
            // A null or empty list is replaced by one blank CompanyInfo, so the adapter gets one
            // entry instead of zero.
            if (activity.list == null || activity.list.isEmpty()) {
                ArrayList<CompanyInfo> companys = new ArrayList<>();
                companys.add(new CompanyInfo());
                activity.adapter.setCustomers(companys);
            } else {
                activity.adapter.setCustomers(activity.list);
            }
            // The record count is appended after the base hint text; for example, a count of 25
            // gives the hint followed by "|共25位".
            activity.edt_search.setHint(activity.getString(R.string.string_search_hint) + "|共"
                    + activity.recordCount + "位");
            // The system keyboard is hidden only for dealType 0 or 2.
            if (activity.dealType == 0 || activity.dealType == 2) {
                activity.hideSystemKeyboard(activity.inputMethodManager, activity.edt_search);
            }
        } else if (msg.what == 100) {
            activity.groupAdapter.notifyDataSetChanged();
        } else if (msg.what == 999) {
            Bundle data = msg.getData();
            // A message without a data bundle is ignored, and the progress dialog is left as it is
            // in that case.
            if (data != null) {
                Contact contact = AddressBookMenuFragment.parseContact(data.getString("responce"));
                JYApplication.getInstance().dismissProgressDialog();
                // When parsing yields null, the failure toast is shown instead of the add form.
                if (contact != null) {
                    Intent intent = new Intent(activity.getActivity(), AddCustomerActivity.class);
                    intent.putExtra("contacts", contact);
                    intent.putExtra("dealType", 10);
                    activity.startActivity(intent);
                } else {
                    ToastUtil.show("识别名片失败,请您重试!");
                }
            }
        } else if (msg.what == 111) {
            JYApplication.getInstance().dismissProgressDialog();
            ToastUtil.show("识别名片失败,请您重试!");
        }
    }
}
