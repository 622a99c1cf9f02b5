/*
 * Handles the dial icon on a call-record row by showing a list dialog titled with the record's
 * number, offering save to an existing customer, save to a new customer, or copy the number to the
 * clipboard.
 */
package com.garsalia.ytx.v2;

import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Promotion;

final class RecordItemClickListener implements View.OnClickListener {
  public RecordItemClickListener(DialActivity activity, Promotion promotion) {
    this.activity = activity;
    this.promotion = promotion;
  }

  @Override
  public void onClick(View v) {
    if (promotion != null) {
      String[] menus = new String[]{"保存至已有客户", "保存至新客户", "复制号码至剪贴板"};
      // The menu listener receives this object, whose activity and promotion fields are
      // package-visible.
      RecordMenuClickListener listener = new RecordMenuClickListener(this);
      ToastUtil.createListDialog(activity, promotion.getCode(), menus, listener).show();
    }
  }

  final DialActivity activity;
  Promotion promotion;
}
