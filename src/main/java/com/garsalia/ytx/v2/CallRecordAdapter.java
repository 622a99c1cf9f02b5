/*
 * Adapts the dial screen's call-record list for a ListView, reading activity.records on every call
 * instead of keeping its own copy, so replacing that list and calling refresh() is enough to
 * redraw. Each row shows the name and number of a Promotion record plus a relative time, and its
 * dial icon opens a per-record menu. getRecordAt turns ListView positions, which may include a
 * header row, into record indexes.
 */
package com.garsalia.ytx.v2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.common.DateUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Promotion;
import com.garsalia.ytx.view.ViewFinder;

import java.util.List;

public final class CallRecordAdapter extends BaseAdapter {
  public CallRecordAdapter(DialActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int getCount() {
    return activity.records.size();
  }

  @Override
  public final Object getItem(int position) {
    return activity.records.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View contentView, ViewGroup parent) {
    // A row is inflated only when the ListView offers no recycled one.
    View convertView;
    if (contentView == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.v2_dial_record_item, null);
    } else {
      convertView = contentView;
    }
    TextView nameView = (TextView) ViewFinder.findView(convertView, R.id.tv_name);
    TextView phoneView = (TextView) ViewFinder.findView(convertView, R.id.tv_phone);
    TextView timeView = (TextView) ViewFinder.findView(convertView, R.id.tv_contact_time);
    ImageView dialView = (ImageView) ViewFinder.findView(convertView, R.id.iv_showDialog);
    Promotion promotion = activity.records.get(position);
    // A new listener is set on every bind because a recycled row may now show a different record.
    dialView.setOnClickListener(new RecordItemClickListener(activity, promotion));
    String name = promotion.getName();
    // With no name, the number takes the name slot and the phone line is hidden, e.g. name "" and
    // code "13800000000" shows only that number.
    if (TextUtils.isEmpty(name)) {
      nameView.setText(promotion.getCode());
      phoneView.setVisibility(View.GONE);
    } else {
      nameView.setText(name);
      phoneView.setText(promotion.getCode());
      phoneView.setVisibility(View.VISIBLE);
    }
    // The value from getCity is what gets formatted as the relative contact time.
    timeView.setText(DateUtils.formatRelativeTime(promotion.getCity()));
    return convertView;
  }

  /**
   * Maps a list position to a record, or null when records is null or the position is the header row.
   */
  public final Promotion getRecordAt(int position) {
    Promotion promotion = null;
    if (activity.records != null) {
      // When head refresh is on, row 0 is the header, so ListView position 1 maps to record 0,
      // while position 0 becomes -1 and yields null.
      if (activity.lv_record.isHeadRefresh()) {
        position = position - 1;
      }
      if (position >= 0) {
        promotion = activity.records.get(position);
      }
    }
    return promotion;
  }

  public final List<Promotion> getRecords() {
    return activity.records;
  }

  public final void refresh() {
    notifyDataSetChanged();
  }

  final DialActivity activity;
}
