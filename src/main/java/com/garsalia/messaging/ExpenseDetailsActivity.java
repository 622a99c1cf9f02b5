/*
 * Shows a user's cost records for a date window picked by the "time" intent extra, and requests a
 * cost summary for the same window. loadCostRecords turns on both list refresh directions. Unless
 * dataLoaded is already set, it calls requestLogin when no user is stored. Otherwise it passes the
 * computed begin and end dates both to the list's own load and to an asynchronous POST answered by
 * ExpenseDetailsCallback. setRecordListShown swaps the hint and the list, and the static
 * markDataLoaded and highlightAmount can be used by other classes in the package.
 */
package com.garsalia.messaging;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.view.CostRecordListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 花费记录页面
 * 
 */
public class ExpenseDetailsActivity extends JYActivity {
	
	/**
	 * 具体显示的列表
	 */
	@InjectView(id = R.id.lv_costRecord)
	private CostRecordListView lv_costRecord;
	
	@InjectView(id = R.id.tv_hint)
	private TextView tv_hint;
	
	@InjectMultiViews(fields = { "tv_limit", "tv_allCost" , "tv_balance" , "tv_cost_sms" ,
			"tv_cost_phone" , "tv_cost_multiPhone" , "tv_cost_voice"}, ids = { R.id.tv_limit, R.id.tv_allCost , 
				R.id.tv_balance , R.id.tv_cost_sms ,R.id.tv_cost_phone , R.id.tv_cost_multiPhone , R.id.tv_cost_voice}, index = 0)
	private TextView tv_allCost ,tv_balance;
	
	@InjectMultiViews(fields = { "tv_limit", "tv_allCost" , "tv_balance" , "tv_cost_sms" ,
			"tv_cost_phone" , "tv_cost_multiPhone" , "tv_cost_voice"}, ids = { R.id.tv_limit, R.id.tv_allCost , 
				R.id.tv_balance , R.id.tv_cost_sms ,R.id.tv_cost_phone , R.id.tv_cost_multiPhone , R.id.tv_cost_voice}, index = 0)
	TextView tv_limit ,tv_cost_sms,tv_cost_phone,tv_cost_multiPhone,tv_cost_voice;
	
	/**
	 * Once true, loadCostRecords skips both the list load and the summary request; only
	 * markDataLoaded sets it, and no shown code clears it.
	 */
	boolean dataLoaded = false;
	
	int timeType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense_record);
		
		// Read here and used by the switch in loadCostRecords; a missing extra gives 0, which
		// falls to the default branch.
		timeType = getIntent().getIntExtra("time", 0);
	}
 
	public final void loadCostRecords() {
		if (!lv_costRecord.isHeadRefresh())
			lv_costRecord.setHeadRefresh(true);
		if (!lv_costRecord.isBottomRefresh())
			lv_costRecord.setBottomRefresh(true);
		if (!dataLoaded) {
			UserInfo userInfo = getJYApplication().userInfo;
			if (userInfo == null) {
				requestLogin();
			} else {
				String begin_time = "";
				String end_time = "";
				// Case 10 and the default build the same range, getDateOffsetDays(-7) up to
				// getCurrentDate; 11 starts at getMonthStart(0) instead; 12 takes both ends from
				// the month helpers with offset -1.
				switch (timeType) {
				case 10:
					begin_time = ToastUtil.getDateOffsetDays(-7);
					end_time = ToastUtil.getCurrentDate();
					break;
				case 11:
					begin_time = ToastUtil.getMonthStart(0);
					end_time = ToastUtil.getCurrentDate();
					break;
				case 12:
					begin_time = ToastUtil.getMonthStart(-1);
					end_time = ToastUtil.getMonthEnd(-1);
					break;
				default:
					begin_time = ToastUtil.getDateOffsetDays(-7);
					end_time = ToastUtil.getCurrentDate();
				}

				lv_costRecord.load(ExpenseDetailsActivity.this, begin_time,
						end_time);
				// Shows the hint and hides the list right after the list load and before the
				// summary request goes out.
				setRecordListShown(false);

				// 设置cost信息参数
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				BasicNameValuePair userIdParams = new BasicNameValuePair(
						"userId", userInfo.getUserId());
				BasicNameValuePair sessionIdParams = new BasicNameValuePair(
						"sessionId", userInfo.getSessionId());
				BasicNameValuePair keyParams = new BasicNameValuePair("key",
						"API_KEY_PLACEHOLDER");
				BasicNameValuePair beginTime = new BasicNameValuePair(
						"beginTime", begin_time);
				BasicNameValuePair endTime = new BasicNameValuePair("endTime",
						end_time);
				params.add(userIdParams);
				params.add(sessionIdParams);
				params.add(keyParams);
				params.add(beginTime);
				params.add(endTime);
				// 异步提交cost请求，显示信息
				NetUtils.postAsync(ApiUrls.costRecord, params,
						new ExpenseDetailsCallback(this));
			}
		
		}

	}

	/**
	 * 进行花费记录显示区域内容切换
	 */
	public final void setRecordListShown(boolean shown) {
		if (shown) {
			hideView(tv_hint);
			showView(lv_costRecord);
		} else {
			showView(tv_hint);
			hideView(lv_costRecord);
		}
	}
	
	/**
	 * 将从start开始到最后一个“元”字之前的文字标为红色
	 */
	static SpannableStringBuilder highlightAmount(String text, int start) {
		// The end index is exclusive, so the 元 itself stays uncoloured: for "共消费12.5元" with start
		// 3, end is 7 and "12.5" is coloured. With no 元 in the text, end is -1 and setSpan throws.
		int end = text.lastIndexOf("\u5143");
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(-65536), start, end, 34);
		return builder;
	}
	
	/**
	 * 标记数据已加载
	 */
	static void markDataLoaded(ExpenseDetailsActivity activity) {
		activity.dataLoaded = true;
	}
	
	/**
	 * Built during field initialisation, before onCreate runs, with a reference to this activity.
	 */
	Handler handler = new ExpenseDetailsHandler(ExpenseDetailsActivity.this);

}
