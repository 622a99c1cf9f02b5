/*
 * Renders the expense summary from the JSON carried by a code 0 message. It builds a date-range
 * line with both dates coloured, then a total line, then fills four cost fields, and each amount
 * goes through ExpenseDetailsActivity.highlightAmount. The date range comes from the activity's
 * timeType, not from the JSON.
 */
package com.garsalia.messaging;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.garsalia.frame.common.ToastUtil;

import org.json.JSONObject;

final class ExpenseDetailsHandler extends Handler {
	final ExpenseDetailsActivity activity;

	ExpenseDetailsHandler(ExpenseDetailsActivity expensedetailsactivity) {
		activity = expensedetailsactivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			try {
				String s4;
				String s5;
				// timeType 10 and any unknown value share one range, from getDateOffsetDays(-7) to
				// getCurrentDate. Type 11 starts at getMonthStart(0) instead, and type 12 runs
				// from getMonthStart(-1) to getMonthEnd(-1).
				switch (activity.timeType) {
				case 10:
					s4 = ToastUtil.getDateOffsetDays(-7);
					s5 = ToastUtil.getCurrentDate();
					break;

				case 11:
					s4 = ToastUtil.getMonthStart(0);
					s5 = ToastUtil.getCurrentDate();
					break;

				case 12:
					s4 = ToastUtil.getMonthStart(-1);
					s5 = ToastUtil.getMonthEnd(-1);
					break;

				default:
					s4 = ToastUtil.getDateOffsetDays(-7);
					s5 = ToastUtil.getCurrentDate();
					break;
				}
				// Keeps only the text before the first space, so a value like "D T" becomes "D"; a
				// value without a space is kept whole.
				s4 = s4.split(" ")[0];
				s5 = s5.split(" ")[0];
				JSONObject jsonobject = (JSONObject) message.obj;
				SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(
						"\u4ECE");
				spannablestringbuilder.append(s4);
				// The span starts at index 1 to skip the one-character prefix, so a ten-character
				// start date is coloured from index 1 to 11. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE,
				// so text appended later is not coloured.
				spannablestringbuilder.setSpan(new ForegroundColorSpan(activity
						.getResources().getColor(R.color.hintColor)), 1,
						spannablestringbuilder.length(), 33);
				spannablestringbuilder.append("\u81F3");
				// Records where the end date begins, so the second span colours only that date and
				// not the joining character before it.
				int i = spannablestringbuilder.length();
				spannablestringbuilder.append(s5);
				spannablestringbuilder.setSpan(new ForegroundColorSpan(activity
						.getResources().getColor(R.color.hintColor)), i,
						spannablestringbuilder.length(), 33);
				spannablestringbuilder.append("\r\n");
				// getDouble accepts totalprice as any number, including a whole number.
				String s6 = (new StringBuilder("\u603B\u6D88\u8D39:"))
						.append(jsonobject.getDouble("totalprice")).append("\u5143")
						.toString();
				// Passes the index just after the colon as the start argument; the cost fields
				// below pass 0 because their text begins with the number.
				spannablestringbuilder.append(ExpenseDetailsActivity.highlightAmount(
						s6, s6.indexOf(":") + 1));
				activity.tv_limit.setText(spannablestringbuilder);
				Double double2 = jsonobject.getDouble("smsCost");
				activity.tv_cost_sms.setText(ExpenseDetailsActivity.highlightAmount(
						(new StringBuilder(String.valueOf(double2)))
								.append("\u5143").toString(), 0));
				Double double3 = jsonobject.getDouble("voiceCost");
				activity.tv_cost_voice.setText(ExpenseDetailsActivity.highlightAmount(
						(new StringBuilder(String.valueOf(double3)))
								.append("\u5143").toString(), 0));
				Double double4 = jsonobject.getDouble("ctdCost");
				activity.tv_cost_phone.setText(ExpenseDetailsActivity.highlightAmount(
						(new StringBuilder(String.valueOf(double4)))
								.append("\u5143").toString(), 0));
				Double double5 = jsonobject.getDouble("meetCost");
				activity.tv_cost_multiPhone.setText(ExpenseDetailsActivity
						.highlightAmount(
								(new StringBuilder(String.valueOf(double5))).append(
										"\u5143").toString(), 0));
			} catch (Exception exception) {
				// A missing or non-numeric key throws, which stops the remaining fields and leaves
				// the earlier ones already set.
				exception.printStackTrace();
			}
			break;

		default:
			break;
		}
		super.handleMessage(message);
	}
}
