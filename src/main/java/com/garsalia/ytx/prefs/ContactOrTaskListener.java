/*
 * Opens one of two screens when the bound view is clicked: if the OrderInfo's getLength() is below
 * 2, ContactsDetailsActivity gets getDistrict() as "userid"; otherwise TaskUserActivity gets
 * INPUT_TYPE 11 and the whole OrderInfo under "workBean". The TextView given at construction
 * supplies the Context for both launches.
 */
package com.garsalia.ytx.prefs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.v4.ContactsDetailsActivity;
import com.garsalia.ytx.listener.TaskUserActivity;

/** 打开联系人详情或任务人员列表 */
final class ContactOrTaskListener implements View.OnClickListener {
  private final OrderInfo workBean;
  private final TextView textView;

  ContactOrTaskListener(OrderInfo info, TextView view) {
    this.workBean = info;
    this.textView = view;
  }

  @Override
  public final void onClick(View view) {
    if (workBean.getLength() < 2) {
      Intent intent = new Intent(textView.getContext(),
          ContactsDetailsActivity.class);
      intent.putExtra("userid", workBean.getDistrict());
      textView.getContext().startActivity(intent);
    } else {
      Intent intent = new Intent(textView.getContext(), TaskUserActivity.class);
      intent.putExtra("INPUT_TYPE", 11);
      intent.putExtra("workBean", workBean);
      textView.getContext().startActivity(intent);
    }
  }
}
