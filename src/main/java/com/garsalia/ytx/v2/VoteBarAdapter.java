/*
 * Renders one bar per vote key for VoteRecordDetailsActivity, reading activity.voteItems and the
 * total activity.page on each call. Each row shows the key label, the count in times, its share of
 * the total as a percentage, and a progress bar whose maximum is the total, with yellow and red
 * drawables alternating by row.
 */
package com.garsalia.ytx.v2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Payment;

final class VoteBarAdapter extends BaseAdapter {
  VoteBarAdapter(VoteRecordDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int getCount() {
    return activity.voteItems.size();
  }

  @Override
  public final Object getItem(int position) {
    return activity.voteItems.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View contentView, ViewGroup parent) {
    VoteBarHolder holder;
    View view;
    // New rows cache their views in a VoteBarHolder set as the tag, and recycled rows read it
    // back.
    if (contentView == null) {
      view = activity.getLayoutInflater().inflate(R.layout.v2_vote_bar_lv_item, null);
      holder = new VoteBarHolder(this);
      holder.nameText = (TextView) view.findViewById(R.id.keyName);
      holder.countText = (TextView) view.findViewById(R.id.keyCount);
      holder.percentText = (TextView) view.findViewById(R.id.keyPercent);
      holder.progressBar = (ProgressBar) view.findViewById(R.id.key_bar);
      view.setTag(holder);
    } else {
      view = contentView;
      holder = (VoteBarHolder) view.getTag();
    }
    Payment voteItem = activity.voteItems.get(position);
    // A blank key means no key was pressed, and the name "failCount" is shown as not answered.
    if (TextUtils.isEmpty(voteItem.getName().trim())) {
      holder.nameText.setText("无按键操作");
    } else if ("failCount".equals(voteItem.getName())) {
      holder.nameText.setText("未接听");
    } else {
      holder.nameText.setText("按键操作: " + voteItem.getName());
    }
    int count = voteItem.getCount();
    holder.countText.setText(new StringBuilder(String.valueOf(count)).append("次").toString());
    // With count 3 and total 12, 3 / 12 * 100 = 25.0 is formatted by decimalFormat and shown with
    // a percent sign; a zero count skips the division.
    if (count > 0) {
      System.out.println((double) count / activity.page);
      String percentText = activity.decimalFormat.format((double) count / activity.page * 100.0);
      holder.percentText.setText(new StringBuilder(String.valueOf(percentText)).append("%").toString());
    }
    // The maximum is the total, so each bar fills to its count out of all responses.
    holder.progressBar.setMax(activity.page);
    holder.progressBar.setProgress(count);
    // Even positions get the yellow bar, odd positions the red one.
    if (position % 2 == 0) {
      holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.vote_bar_yellow));
    } else {
      holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.vote_bar_red));
    }
    return view;
  }

  final VoteRecordDetailsActivity activity;
}
