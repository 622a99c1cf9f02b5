/*
 * Fills the expense screen from a successful response: a two-line summary with the date range in
 * hint color and the total, then one highlighted amount for each cost type. A JSON error at any
 * field stops the filling there, leaving the views set before it unchanged.
 */
package com.garsalia.ytx.v2;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;

import org.json.JSONObject;

/**
 * 获取消费信息后的回调接口
 */
final class ExpenseDetailsCallback extends BaseNetListener {
    private final String startDate;
    private final String endDate;
    final ExpenseDetailsActivity activity;

    ExpenseDetailsCallback(ExpenseDetailsActivity activity, String startDate, String endDate) {
        this.activity = activity;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public final void onSuccess(NetResponse response) {
        try {
            JSONObject json = response.json;
            // Only the text before the first space is shown, so a value like 'day time' becomes
            // 'day'.
            String start = startDate.split(" ")[0];
            String end = endDate.split(" ")[0];
            SpannableStringBuilder ssb = new SpannableStringBuilder("从");
            ssb.append(start);
            int len = ssb.length();
            // The span starts at 1, just after the one-character prefix, so only the start date is
            // colored; with a three-character date len is 4 and the span covers 1 to 4.
            ssb.setSpan(new ForegroundColorSpan(activity.getResources()
                            .getColor(R.color.hintColor)), 1, len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("至");
            // len is taken before end is appended, so the second span covers only the end date and
            // not the connecting character.
            len = ssb.length();
            ssb.append(end);
            ssb.setSpan(new ForegroundColorSpan(activity.getResources()
                            .getColor(R.color.hintColor)), len, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("\r\n");
            // totalprice must be a JSON number; a missing key or a non-numeric
            // value throws, and the catch below skips every later field.
            String s = "总消费:"
                    + json.getDouble("totalprice") + "元";
            // The offset is 4, just past the colon of the four-character label, so the highlight
            // begins at the amount.
            ssb.append(ExpenseDetailsActivity.highlightAmount(s, s.indexOf(":") + 1));
            activity.tv_limit.setText(ssb);

            // Java prints a whole double such as 3 as '3.0', so that cost shows as '3.0元'; offset
            // 0 highlights from the first character.
            Double smsCost = json.getDouble("smsCost");
            activity.tv_expense_sms.setText(ExpenseDetailsActivity.highlightAmount(smsCost
					+ "元", 0));
            Double voiceCost = json.getDouble("voiceCost");
            activity.tv_expense_voice
                    .setText(ExpenseDetailsActivity.highlightAmount(voiceCost
                            + "元", 0));
            Double ctdCost = json.getDouble("ctdCost");
            activity.tv_expense_phone.setText(ExpenseDetailsActivity.highlightAmount(ctdCost
					+ "元", 0));
            Double meetCost = json.getDouble("meetCost");
            activity.tv_expense_meet.setText(ExpenseDetailsActivity.highlightAmount(meetCost
                    + "元", 0));
            Double faxCost = json.getDouble("faxCost");
            activity.tv_expense_fax.setText(ExpenseDetailsActivity.highlightAmount(faxCost
					+ "元", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
