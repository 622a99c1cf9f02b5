/*
 * Launches TaskUserActivity on click with INPUT_TYPE 11 and the OrderInfo under "workBean", the
 * same intent as the list branch of ContactOrTaskListener. It always does this, and uses the
 * stored TextView's Context rather than the clicked view's.
 */
package com.garsalia.ytx.prefs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.TaskUserActivity;

final class OpenTaskListener implements View.OnClickListener {
  private final TextView textView;
  private final OrderInfo workBean;

  OpenTaskListener(TextView view, OrderInfo info) {
    this.textView = view;
    this.workBean = info;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(textView.getContext(), TaskUserActivity.class);
    intent.putExtra("INPUT_TYPE", 11);
    intent.putExtra("workBean", workBean);
    textView.getContext().startActivity(intent);
  }
}
