/*
 * Tapping a search result dials that contact's mobile number through PhoneCallHelper. The main
 * activity is first recorded as the application's current context. An empty number shows a toast
 * instead.
 */
package com.garsalia.messaging;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.ToastUtil;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchResultHandler handler;

    SearchResultClickListener(SearchResultHandler paramSearchResultHandler) {
        this.handler = paramSearchResultHandler;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Set before the call, so code reading currentContext sees this activity.
        JYApplication.getInstance().currentContext = this.handler.activity;
        String currentNumber = this.handler.activity.searchResultListener.getContact(paramInt).getMobile();
        if (!TextUtils.isEmpty(currentNumber)) {
            PhoneCallHelper.call(this.handler.activity, null, currentNumber);
            return;
        }
        ToastUtil.show(this.handler.activity, "号码有误");
    }
}
