/*
 * Switches the dial screen between idle and search modes as the typed text changes; only
 * onTextChanged acts.
 */
package com.garsalia.ytx.v2;

import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
  SearchTextWatcher(DialActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // Cleared text hides the results, shows the title fragment and linear_set again, and hides
    // linear_operate.
    if ("".equals(s.toString())) {
      activity.searchList.setVisibility(View.GONE);
      FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
      fragmentTransaction.show(activity.titleFragment);
      fragmentTransaction.commit();
      activity.linear_set.setVisibility(View.VISIBLE);
      activity.linear_operate.setVisibility(View.GONE);
    } else {
      // Non-empty text is kept as activity.phoneNumber, the results list replaces the title
      // fragment and linear_set, and contacts are searched with the whole current text, not just
      // the changed characters.
      activity.phoneNumber = s.toString();
      activity.searchList.setVisibility(View.VISIBLE);
      FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
      fragmentTransaction.hide(activity.titleFragment);
      fragmentTransaction.commit();
      activity.linear_set.setVisibility(View.GONE);
      // 开始搜索
      activity.searchContacts(s.toString());
      int size = activity.searchContacts.size();
    }
  }

  final DialActivity activity;
}
