/*
 * Holds the views of one vote bar row so getView looks them up only once per inflation.
 */
package com.garsalia.ytx.v2;

import android.widget.ProgressBar;
import android.widget.TextView;

final class VoteBarHolder {
  VoteBarHolder(VoteBarAdapter adapter) {
    this.adapter = adapter;
  }

  TextView countText;
  TextView nameText;
  TextView percentText;
  ProgressBar progressBar;
  final VoteBarAdapter adapter;
}
