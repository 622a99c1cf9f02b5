/*
 * Requests expense details for a date range chosen by a type code and hands the response, together
 * with the range, to ExpenseDetailsCallback. onCreate loads type 10 at once, and tab clicks go
 * through ExpenseTabListener. highlightAmount colours the amount part of a text red, and the vote
 * and voice rows are hidden when the page is created.
 */
package com.garsalia.ytx.v2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.view.TitleTabView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能： 消费详情
 */
public class ExpenseDetailsActivity extends JYActivity {
    @InjectView(id = R.id.titletabview)
    private TitleTabView titleTabView;

    @InjectMultiViews(ids = {R.id.tv_limit, R.id.tv_expense_phone, R.id.tv_expense_meet, R.id.tv_expense_voice,
            R.id.tv_expense_vote, R.id.tv_expense_sms, R.id.tv_expense_fax},
            fields = {"tv_limit", "tv_expense_phone", "tv_expense_meet", "tv_expense_voice", "tv_expense_vote",
                    "tv_expense_sms", "tv_expense_fax"}, index = 1)
    TextView tv_limit, tv_expense_phone, tv_expense_meet, tv_expense_sms, tv_expense_fax, tv_expense_voice;

    @InjectMultiViews(ids = {R.id.tv_limit, R.id.tv_expense_phone, R.id.tv_expense_meet, R.id.tv_expense_voice,
            R.id.tv_expense_vote, R.id.tv_expense_sms, R.id.tv_expense_fax},
            fields = {"tv_limit", "tv_expense_phone", "tv_expense_meet", "tv_expense_voice", "tv_expense_vote",
                    "tv_expense_sms", "tv_expense_fax"}, index = 1)
    private TextView tv_expense_vote;

    // 将金额部分（从start到最后一个“元”之前）标为红色
    static SpannableStringBuilder highlightAmount(String text, int start) {
        // Text must contain "元" at or after start, or the span range is invalid and setSpan
        // throws. Example: "话费：12.5元" with start 3 puts the last 元 at 7, so the red span covers
        // "12.5".
        int lastIndexOf = text.lastIndexOf("元");
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, lastIndexOf, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    final void loadExpenses(int type) {
        String beginDate = "";
        String endDate = "";
        // With ToastUtil's date helpers, 10 ranges from six days back to today, 11 from the start
        // of this month to today and 12 over the whole previous month. Any other code runs from
        // seven days back to today.
        switch (type) {
            case 10:
                beginDate = ToastUtil.getDateOffsetDays(-6);
                endDate = ToastUtil.getCurrentDate();
                break;
            case 11:
                beginDate = ToastUtil.getMonthStart(0);
                endDate = ToastUtil.getCurrentDate();
                break;
            case 12:
                beginDate = ToastUtil.getMonthStart(-1);
                endDate = ToastUtil.getMonthEnd(-1);
                break;
            default:
                beginDate = ToastUtil.getDateOffsetDays(-7);
                endDate = ToastUtil.getCurrentDate();
                break;
        }
        // The range is posted as beginTime and endTime, and the same dates go to the callback.
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        NameValuePair nvp_beginDate = new BasicNameValuePair("beginTime", beginDate);
        NameValuePair nvp_endDate = new BasicNameValuePair("endTime", endDate);
        paramList.add(nvp_beginDate);
        paramList.add(nvp_endDate);
        ExpenseDetailsCallback handler = new ExpenseDetailsCallback(this, beginDate, endDate);
        NetUtils.postAsync(ApiUrls.EXPENSE_DETAILS, paramList, handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_expense_details);
        TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        title.setTitle("消费记录");
        titleTabView.setOnTabClickListener(new ExpenseTabListener(this));
        title.showHelpButton(new ExpenseHelpListener(this));
        loadExpenses(10);
        tv_expense_vote.setVisibility(View.GONE);
        tv_expense_voice.setVisibility(View.GONE);
    }
}
