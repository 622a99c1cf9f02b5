/*
 * Caches the four text views of one vote record row so getView looks them up only when inflating.
 */
package com.garsalia.ytx.v2;

import android.widget.TextView;

final class VoteRecordHolder {
  VoteRecordHolder(VoteRecordAdapter adapter) {
    this.adapter = adapter;
  }

  TextView costText;
  TextView keyText;
  TextView nameText;
  TextView statusText;
  final VoteRecordAdapter adapter;
}
