/*
 * Adapter that shows the names array as rows of the ClueActivity popup menu, one TextView per
 * name. Each item is its own position, so GroupItemClickListener switches on the position and not
 * on the name.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;

final class GroupMenuAdapter extends BaseAdapter
{
  final ClueActivity activity;
  String[] names;

  public GroupMenuAdapter(ClueActivity paramClueActivity, String[] paramArrayOfString)
  {
    this.activity = paramClueActivity;
    this.names = paramArrayOfString;
  }

  @Override
  public final int getCount()
  {
    // A null array counts as an empty menu.
    if (this.names == null) {
      return 0;
    }
    return this.names.length;
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // The passed-in view is not reused; every call inflates a fresh row.
    paramView = this.activity.getActivity().getLayoutInflater().inflate(R.layout.group_lv_item_temp, null);
    TextView localTextView = (TextView)paramView.findViewById(R.id.tv_groupName);
    localTextView.setText(this.names[paramInt]);
    return paramView;
  }
}
