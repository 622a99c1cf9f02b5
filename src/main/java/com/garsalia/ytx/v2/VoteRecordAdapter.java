/*
 * Renders per-call vote records for VoteRecordDetailsActivity from activity.voteRecordItems. Each
 * row shows the answerer label, the pressed key or a not-answered mark, a status text from the
 * submit status code, and the duration followed by the cost, with the cost part in red.
 */
package com.garsalia.ytx.v2;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Payment;

final class VoteRecordAdapter extends BaseAdapter {
  VoteRecordAdapter(VoteRecordDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int getCount() {
    return activity.voteRecordItems.size();
  }

  @Override
  public final Object getItem(int position) {
    return activity.voteRecordItems.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View contentView, ViewGroup parent) {
    VoteRecordHolder holder;
    View view;
    // Views are looked up once per inflation and cached in a VoteRecordHolder tag.
    if (contentView == null) {
      view = activity.getLayoutInflater().inflate(R.layout.v2_vote_record_lv_item, null);
      holder = new VoteRecordHolder(this);
      holder.nameText = (TextView) view.findViewById(R.id.tv_name);
      holder.keyText = (TextView) view.findViewById(R.id.tv_key);
      holder.costText = (TextView) view.findViewById(R.id.tv_cost);
      holder.statusText = (TextView) view.findViewById(R.id.tv_status);
      view.setTag(holder);
    } else {
      view = contentView;
      holder = (VoteRecordHolder) view.getTag();
    }
    Payment voteRecordItem = activity.voteRecordItems.get(position);
    String keyName = voteRecordItem.getCode();
    // The code is trimmed, so whitespace alone counts as no key pressed.
    if (TextUtils.isEmpty(keyName.trim())) {
      holder.keyText.setText("无按键操作");
    } else {
      holder.keyText.setText("按键操作: " + keyName);
    }
    // When isSuccess is true, the key text is replaced with the not-answered label.
    if (voteRecordItem.isSuccess()) {
      holder.keyText.setText("未接听");
    }
    int submitStatus = voteRecordItem.getState();
    // Codes 0 and 1 both read as submitted, 2 as sent, 3 as failed and 4 as not answered; any
    // other code reads as failed.
    if (submitStatus == 0) {
      holder.statusText.setText("已提交");
    } else if (submitStatus == 1) {
      holder.statusText.setText("已提交");
    } else if (submitStatus == 2) {
      holder.statusText.setText("发送成功");
    } else if (submitStatus == 3) {
      holder.statusText.setText("发送失败");
    } else if (submitStatus == 4) {
      holder.statusText.setText("未接听");
    } else {
      holder.statusText.setText("发送失败");
    }
    String mobile = voteRecordItem.getLabel();
    holder.nameText.setText(mobile);
    String duration = voteRecordItem.getSecondsText();
    String cost = voteRecordItem.getAmountText();
    // Duration and cost are joined, e.g. "30秒" and "0.5元" give "30秒0.5元".
    String combined = new StringBuilder(String.valueOf(duration)).append(cost).toString();
    // start is one past the first 秒 and end is the last 元, so in that example indexes 3 to 6 cover
    // "0.5"; the string needs a 元 at or after start.
    int start = combined.indexOf("秒") + 1;
    int end = combined.lastIndexOf("元");
    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(combined);
    int color = Color.RED;
    // 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
    spannableBuilder.setSpan(new ForegroundColorSpan(color), start, end, 34);
    holder.costText.setText(spannableBuilder);
    return view;
  }

  final VoteRecordDetailsActivity activity;
}
