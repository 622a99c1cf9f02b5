/*
 * Handles a tap in the address book's filter popup. It looks up the tapped department or group by
 * position, shows a loading message and loads that entry's contacts on a new thread. It then
 * retitles the list and closes the popup.
 */
package com.garsalia.ytx.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.bean.OptionItem;
import com.garsalia.ytx.bean.ScoreEntry;

final class ContactItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AddressBookContentFragment fragment;

  ContactItemClickListener(AddressBookContentFragment paramContactsListFragment)
  {
    this.fragment = paramContactsListFragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Mode 101 means the popup lists departments; otherwise it lists groups.
    if (this.fragment.mode == 101)
    {
      // The position is used directly as an index into departments, so that list must match the
      // popup's row order.
      OptionItem localOptionItem = this.fragment.departments.get(paramInt);
      this.fragment.loadingLayout.showMessage("正在加载该部门的联系人…");
      new Thread(new GroupLoadTask(this, localOptionItem)).start();
       
      // The "全部" entry gets the generic title; any other entry shows its own name, with the same
      // trailing space.
      if ("全部".equals(localOptionItem.getName()))
        this.fragment.titleView.setText("企业通讯录 ");
      else
        this.fragment.titleView.setText(localOptionItem.getName() + " ");
    }
    else
    {
      ScoreEntry localScoreEntry = this.fragment.groups.get(paramInt);
      this.fragment.loadingLayout.showMessage("正在加载该分组的联系人…");
      new Thread(new BookLoadTask(this, localScoreEntry)).start();
      
      if ("全部".equals(localScoreEntry.getLabel()))
        this.fragment.titleView.setText("商务通讯录 ");
      else
        this.fragment.titleView.setText(localScoreEntry.getLabel() + " ");
    }
    // Runs in both branches, after the load thread has been started.
    this.fragment.groupPopup.dismiss();
  }
}
