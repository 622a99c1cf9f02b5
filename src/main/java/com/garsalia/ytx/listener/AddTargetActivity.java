/*
 * Edits a yearly business target, split into four quarters of three months each, for a user picked
 * by range index. FormData's generic fields carry the numbers: name holds the year, zipCode holds
 * the goal amount, and four getters per quarter hold the quarter and month amounts. onCreate
 * inflates the four quarter rows into seasonViews. showTargetData refills those rows from
 * targetBean. loadTarget and saveTarget send forms through postForm, tagged 0 and 3 so that
 * TargetUpdateCallback can tell the responses apart.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FormData;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddTargetActivity extends JYActivity {

	@InjectMultiViews(fields = {"tv_setRange", "tv_setDate", "ed_targetMoney"},
			ids = {R.id.tv_setRange, R.id.tv_setDate, R.id.ed_targetMoney},
			index = 1)
	TextView ed_targetMoney;
	@InjectMultiViews(fields = {"tv_setRange", "tv_setDate", "ed_targetMoney"},
			ids = {R.id.tv_setRange, R.id.tv_setDate, R.id.ed_targetMoney},
			index = 1)
	TextView tv_setDate;
	@InjectMultiViews(fields = {"tv_setRange", "tv_setDate", "ed_targetMoney"},
			ids = {R.id.tv_setRange, R.id.tv_setDate, R.id.ed_targetMoney},
			index = 1)
	TextView tv_setRange;
	@InjectView(id = R.id.linear_1)
	private LinearLayout linear_1;
	
	/**
	 * One inflated row per quarter, indexed 0 to 3, built only when a targetBean was passed in.
	 */
	List<View> seasonViews = new ArrayList<View>();
	FormData targetBean;
	private TitleFragment_Login titleFragment;
	
	/**
	 * Indexed by row number, so there can be at most four rows.
	 */
	private String [] chineseQuarterNames = new String[]{"一","二","三","四"};

	String targetYear = "";
	
	/**
	 * Empty or unparsable text gives 0: "12.5" gives 12.5, and "abc" gives 0.
	 */
	private static double parseAmountOrZero(String s) {
	    double a = 0;
	    if (!TextUtils.isEmpty(s)) {
	    	try { a = Double.parseDouble(s); } 
	    	catch (Exception e) { }
	    }
	    return a;
	}

	
	/**
	 * strip the part up to the first comma from detail and extra when enabled.
	 */
	private static void trimRangePrefixes(FormData targetBean) {
		// Changes targetBean in place: for an enabled bean, "a,b,c" becomes "b,c", so each call
		// removes one more leading element; text without a comma is unchanged because indexOf
		// gives -1 and the substring starts at 0.
		String detailString = targetBean.getDetail();
		String extraString = targetBean.getExtra(); 
		if (targetBean.isEnabled()) {
			detailString = detailString.substring(detailString.indexOf(",")+1,detailString.length());
			extraString = extraString.substring(extraString.indexOf(",")+1, extraString.length());
			targetBean.setDetail(detailString);
			targetBean.setExtra(extraString);
		}
	}
	
	/**
	 * Stays -1 until a range is chosen; saveTarget uses it to index the extra list.
	 */
	int rangeIndex = -1;
	
	/**
	 * request the target data of the given user.
	 */
	static void loadTarget(AddTargetActivity activity, String goalUserId) {
		String selfId = activity.getJYApplication().userInfo.getUserId();
		List<NameValuePair> forms = new ArrayList<NameValuePair>();
		// Type is 2 only when the goal user is the logged-in user and either the bean is enabled
		// with range 0 or it is disabled with range 1; otherwise it is 1.
		int type = 1;
		if (selfId != null && selfId.equals(goalUserId)) {
			if (activity.targetBean.isEnabled() && activity.rangeIndex == 0) {
				type = 2;
			} else if (!activity.targetBean.isEnabled() && activity.rangeIndex == 1) {
				type = 2;
			}
		}
		forms.add(new BasicNameValuePair("type", String.valueOf(type)));
		// The year is sent only once one has been set.
		if (!TextUtils.isEmpty(activity.tv_setDate.getText().toString())) {
			forms.add(new BasicNameValuePair("goalYear", activity.tv_setDate.getText().toString()));
		}
		forms.add(new BasicNameValuePair("goalUserId", goalUserId));
		// Tag 0 marks the response as a query result.
		activity.postForm(ApiUrls.QUERY_TARGET, forms, 0);
	}
	
	/**
	 * post form async.
	 * @param submitType passed to the callback to tell the requests apart.
	 */
	final void postForm(String url, List<NameValuePair> forms, int submitType)
	{
		NetUtils.postAsync(url, forms, new TargetUpdateCallback(this, submitType));
	}
	
	/**
	 * check the quarter and month amounts and submit the target.
	 */
	static void saveTarget(AddTargetActivity activity) {
		// A range must be chosen before anything is checked or sent.
		if (TextUtils.isEmpty(activity.tv_setRange.getText().toString())) {
			ToastUtil.show("请选择范围");
		} else {
			List<NameValuePair> forms = new ArrayList<NameValuePair>();
			JSONObject formData = new JSONObject();
			try {
				// Picks the goal user from the comma list, so extra "u1,u2" with rangeIndex 1
				// gives "u2"; an index out of bounds throws, is printed below, and nothing is
				// sent.
				String goalUserId = activity.targetBean.getExtra().split(",")[activity.rangeIndex];
				String goalMoney = activity.ed_targetMoney.getText().toString();
				formData.put("goalYear", activity.tv_setDate.getText().toString());
				int type = 1;
				String selfId = activity.getJYApplication().userInfo.getUserId();
				if (selfId != null && selfId.equals(goalUserId)) {
					if (activity.targetBean.isEnabled() && activity.rangeIndex == 0) {
						type = 2;
					} else if (!activity.targetBean.isEnabled() && activity.rangeIndex == 1) {
						type = 2;
					}
				}
				formData.put("type", String.valueOf(type));
				// An id of 0 is left out of the form.
				if (activity.targetBean.getId() != 0) {
					formData.put("id", activity.targetBean.getId());
				}
				formData.put("goalUserId", goalUserId);
				formData.put("goalMoney", goalMoney);
				double firstTotal = 0;
				double secondTotal = 0;
				double thirdTotal = 0;
				double fourthTotal = 0;
				// In each row ed_date1 holds the quarter and ed_date2 to ed_date4 hold its months:
				// 30+30+40 passes for a quarter of 100, but 30+30+39.99 is 0.01 off and stops the
				// save with a toast.
				for (int i = 0; i < activity.seasonViews.size(); i++) {
					EditText ed_date1 = (EditText) activity.seasonViews.get(i).findViewById(R.id.ed_date1);
					EditText ed_date2 = (EditText) activity.seasonViews.get(i).findViewById(R.id.ed_date2);
					EditText ed_date3 = (EditText) activity.seasonViews.get(i).findViewById(R.id.ed_date3);
					EditText ed_date4 = (EditText) activity.seasonViews.get(i).findViewById(R.id.ed_date4);
					double quarter = parseAmountOrZero(ed_date1.getText().toString());
					double month1 = parseAmountOrZero(ed_date2.getText().toString());
					double month2 = parseAmountOrZero(ed_date3.getText().toString());
					double month3 = parseAmountOrZero(ed_date4.getText().toString());
					// compare with a small tolerance, decimal amounts do not add up exactly as doubles
					if (Math.abs(month1 + month2 + month3 - quarter) > 0.001) {
						ToastUtil.show("您输入的金额与每月月季金额不相等");
						return;
					}
					// The row index picks the JSON keys for that quarter and its three months.
					switch (i) {
					case 0:
						formData.put("firstQuarter", String.valueOf(quarter));
						formData.put("janMoney", String.valueOf(month1));
						formData.put("febMoney", String.valueOf(month2));
						formData.put("marMoney", String.valueOf(month3));
						// Parses the same field as quarter, so each total equals its quarter
						// amount.
						firstTotal = parseAmountOrZero(ed_date1.getText().toString());
						break;
					case 1:
						formData.put("secondQuarter", String.valueOf(quarter));
						formData.put("fourMoney", String.valueOf(month1));
						formData.put("fiveMoney", String.valueOf(month2));
						formData.put("junMoney", String.valueOf(month3));
						secondTotal = parseAmountOrZero(ed_date1.getText().toString());
						break;
					case 2:
						formData.put("thirdQuarter", String.valueOf(quarter));
						formData.put("julMoney", String.valueOf(month1));
						formData.put("augMoney", String.valueOf(month2));
						formData.put("sepMoney", String.valueOf(month3));
						thirdTotal = parseAmountOrZero(ed_date1.getText().toString());
						break;
					case 3:
						formData.put("fourthQuarter", String.valueOf(quarter));
						formData.put("qctMoney", String.valueOf(month1));
						formData.put("novMoney", String.valueOf(month2));
						formData.put("decMoney", String.valueOf(month3));
						fourthTotal = parseAmountOrZero(ed_date1.getText().toString());
						break;

					default:
						break;
					}
				}
				// Four quarters of 250 match a goal of 1000; an empty or non-numeric goal makes
				// parseDouble throw, which is caught and printed, and nothing is sent.
				if (Math.abs(firstTotal + secondTotal + thirdTotal + fourthTotal - Double.parseDouble(goalMoney)) > 0.001) {
					ToastUtil.show("您输入的金额与业务目标不相等");
					return;
				}
				forms.add(new BasicNameValuePair("formData", formData.toString()));
				// Tag 3 marks the response as a save result.
				activity.postForm(ApiUrls.SAVE_TARGET, forms, 3);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * reset and show season data to screen.
	 */
	public final void showTargetData() {
		// The rows are removed and then re-added below in the same order.
		ed_targetMoney.setText(targetBean.getZipCode());
		linear_1.removeAllViews();
		trimRangePrefixes(targetBean);
		
		// Month labels come from the year view, so row 2 shows months 7, 8 and 9 of the year
		// currently set.
		for(int i = 0;i < seasonViews.size();i++){
			View view = seasonViews.get(i);
			TextView tv_season1 = (TextView)view.findViewById(R.id.tv_season1);
			tv_season1.setText("第"+chineseQuarterNames[i]+"季度");
			TextView tv_season2 = (TextView)view.findViewById(R.id.tv_season2);
			tv_season2.setText(tv_setDate.getText().toString()+"-"+(i*3+1));
			TextView tv_season3 = (TextView)view.findViewById(R.id.tv_season3);
			tv_season3.setText(tv_setDate.getText().toString()+"-"+(i*3+2));
			TextView tv_season4 = (TextView)view.findViewById(R.id.tv_season4);
			tv_season4.setText(tv_setDate.getText().toString()+"-"+(i*3+3));
			
			EditText ed_date1 = (EditText)view.findViewById(R.id.ed_date1);
			EditText ed_date2 = (EditText)view.findViewById(R.id.ed_date2);
			EditText ed_date3 = (EditText)view.findViewById(R.id.ed_date3);
			EditText ed_date4 = (EditText)view.findViewById(R.id.ed_date4);
			
			// Maps four FormData getters to each quarter row, in the same order as the JSON keys
			// in saveTarget.
			switch (i) {
			case 0:
				ed_date1.setText(targetBean.getPhone());
				ed_date2.setText(targetBean.getType());
				ed_date3.setText(targetBean.getStatus());
				ed_date4.setText(targetBean.getCreateTime());
				break;
			case 1:
				ed_date1.setText(targetBean.getEmail());
				ed_date2.setText(targetBean.getUpdateTime());
				ed_date3.setText(targetBean.getRemark());
				ed_date4.setText(targetBean.getOwner());
				break;
			case 2:
				ed_date1.setText(targetBean.getCity());
				ed_date2.setText(targetBean.getLabel());
				ed_date3.setText(targetBean.getTag());
				ed_date4.setText(targetBean.getSource());
				break;
			case 3:
				ed_date1.setText(targetBean.getProvince());
				ed_date2.setText(targetBean.getCategory());
				ed_date3.setText(targetBean.getGroup());
				ed_date4.setText(targetBean.getRegion());
				break;

			default:
				break;
			}
			linear_1.addView(view);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_addtarget);
		titleFragment = (TitleFragment_Login) 
				getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("添加目标");
		titleFragment.setCommitText("保存");
		titleFragment.showCommitButton(new TargetSubmitClickListener(this));
		
		tv_setDate.setOnClickListener(new TargetOptionClickListener(this));
		// Without a targetBean extra, no rows are built and the range view gets no listener.
		targetBean = (FormData) getIntent().getSerializableExtra("targetBean");
		
		if (targetBean != null) {
			targetYear = targetBean.getName();
			tv_setDate.setText(targetBean.getName());
			trimRangePrefixes(targetBean);
			tv_setRange.setOnClickListener(new TargetOptionClickListener(this));
			linear_1.removeAllViews();

			for (int i = 0; i < 4; i++) {
				// Inflated with no parent, then kept in seasonViews so showTargetData can add the
				// same views again.
				View view = LayoutInflater.from(this).inflate(R.layout.include_item_target, null);
				TextView tv_season1 = (TextView)view.findViewById(R.id.tv_season1);
				tv_season1.setText("第"+chineseQuarterNames[i]+"季度");
				TextView tv_season2 = (TextView)view.findViewById(R.id.tv_season2);
				tv_season2.setText(targetYear+"-"+(i*3+1));
				TextView tv_season3 = (TextView)view.findViewById(R.id.tv_season3);
				tv_season3.setText(targetYear+"-"+(i*3+2));
				TextView tv_season4 = (TextView)view.findViewById(R.id.tv_season4);
				tv_season4.setText(targetYear+"-"+(i*3+3));
				seasonViews.add(view);
				linear_1.addView(view);
			}
		}
	}
}
