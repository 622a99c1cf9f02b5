/*
 * Caches one detail row's four text views, so getView looks them up only once for each inflated
 * row.
 */
package com.garsalia.ytx.adapter;

import android.widget.TextView;

/**
 * 传真详细列表的 viewholder
 * 
 */
final class FaxDetailViewHolder {

  final FaxDetailAdapter adapter;
  TextView statusView;
  TextView nameView;
  TextView durationView;
  TextView costView;

  FaxDetailViewHolder(FaxDetailAdapter adapter) {
    this.adapter = adapter;
  }

}
