/*
 * Caches a record row's time and name views, found once when the row is inflated.
 */
package com.garsalia.ytx.adapter;

import android.widget.TextView;

/**
 * 传真记录列表的 viewholder
 * 
 */
final class FaxRecordViewHolder {

  final FaxRecordAdapter adapter;
  TextView timeView;
  TextView nameView;

  FaxRecordViewHolder(FaxRecordAdapter adapter) {
    this.adapter = adapter;
  }

}
