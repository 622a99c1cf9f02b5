/*
 * Pages through check-in records and shows them grouped by day. loadPage posts the paging values
 * and optional filters, and CheckInResponseHandler passes the reply to parseResponse.
 * parseResponse updates the paging fields and returns a Bundle holding the merged list under
 * "checkList", which the Handler receives as message 100. setCheckIns then replaces the shown
 * list. Each Selection carries the record's addDate in its name and its cardStatus in its count.
 * getView shows a date header at the start of each day and uses margins to set days apart.
 */
package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.net.NetResponse;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Selection;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.view.ViewFinder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CheckInAdapter extends BaseAdapter {

	Handler handler;
	private Context context;
	/**
	 * A page holds 20 records until a reply supplies the server's page size.
	 */
	private String pageSize = "20";
	private int pageNum = 1;
	private int pageCount = 2;
	private ArrayList<Selection> checkIns;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss"), timeFormat = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm");
	/**
	 * The 8dp and 20dp bottom gaps are converted to pixels once here, so getView does not
	 * recompute them for each row.
	 */
	private int smallMargin, largeMargin;

	public CheckInAdapter(Context ctx, ArrayList<Selection> list, Handler hand) {
		context = ctx;
		checkIns = list;
		handler = hand;
		smallMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, ctx.getResources()
						.getDisplayMetrics());
		largeMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, ctx.getResources()
						.getDisplayMetrics());

	}

	/**
	 * On any parse error the exception is printed and the Bundle is returned without "checkList".
	 * Paging fields set before the error keep their new values.
	 */
	public final Bundle parseResponse(NetResponse r, boolean refresh) {
		ArrayList<Selection> list = new ArrayList<Selection>();
		Bundle data = new Bundle();
		try {
			JSONObject response = r.json;
			pageSize = response.getInt("pageSize") + "";
			pageCount = response.getInt("pageCount");
			// Stored as the next page to request: a reply for page 1 makes the next load ask for
			// page 2.
			pageNum = response.getInt("pageNum") + 1;
			// A non-refresh load keeps the current records ahead of the new page.
			if (!refresh)
				list.addAll(checkIns);
			JSONArray array = r.json.getJSONArray("dataList");
			for (int i = 0; i < array.length(); i++) {
				int cardStatus = array.getJSONObject(i).getInt("cardStatus");
				String addDate = array.getJSONObject(i).getString("addDate");
				Selection sel = new Selection();
				// The name holds the raw "yyyy-MM-dd HH:mm:ss" string that getView later parses
				// with dateFormat.
				sel.setName(addDate);
				sel.setCount(cardStatus);
				list.add(sel);
			}
			data.putSerializable("checkList",list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public final void setCheckIns(ArrayList<Selection> list) {
		checkIns = list;
		notifyDataSetChanged();
	}

	/**
	 * A refresh restarts at page 1. Past the last page, 101 is sent instead of a request. Empty or
	 * null filters are left out of the request, and the refresh flag is also handed to
	 * postAsyncWithFlag.
	 */
	public final void loadPage(boolean refresh, String cardStatus, String addDate) {
		if (refresh)
			pageNum = 1;
		else if (pageNum > pageCount) {
			handler.sendEmptyMessage(101);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("pageNum", pageNum + ""));
		if (!TextUtils.isEmpty(cardStatus))
			params.add(new BasicNameValuePair("cardStatus", cardStatus));
		if (!TextUtils.isEmpty(addDate))
			params.add(new BasicNameValuePair("addDate", addDate));
		NetUtils.postAsyncWithFlag(ApiUrls.CHECK_IN_LIST, refresh, params,
				new CheckInResponseHandler(this, refresh));
	}

	@Override
	public final int getCount() {
		return checkIns == null ? 0 : checkIns.size();
	}

	@Override
	public final Object getItem(int position) {
		return checkIns == null ? null : checkIns.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A list whose only record has position -1 stands for "no data". It gets a fresh full-size
		// placeholder image instead of a row.
		if (getCount() == 1 && checkIns.get(0).getPosition() == -1) {
			ImageView view = new ImageView(context);
			view.setClickable(true);
			view.setImageResource(R.drawable.icon_work_null_bg);
			view.setScaleType(ImageView.ScaleType.CENTER);
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.FILL_PARENT));
			return view;
		}
		// A recycled placeholder ImageView lacks the row's child views, so it is replaced with a
		// newly inflated row.
		if (convertView == null || convertView instanceof ImageView) {
			convertView = View.inflate(context, R.layout.v5_checkin_item, null);
		}
		View llTop = ViewFinder.findView(convertView, R.id.ll_top);
		TextView tvDate = (TextView) ViewFinder.findView(convertView,
				R.id.tv_date);
		RelativeLayout llContent = (RelativeLayout) ViewFinder.findView(
				convertView, R.id.ll_content);
		TextView tvTip = (TextView) ViewFinder.findView(convertView,
				R.id.tv_tip);
		TextView tvState = (TextView) ViewFinder.findView(convertView,
				R.id.tv_state);

		Selection checkIn = checkIns.get(position);
		try {
			// The stored date is reformatted to "yyyy年MM月dd日 HH:mm" and split at the space, so [0]
			// is the day used for grouping and headers and [1] is the time.
			String[] date_now = timeFormat.format(
					dateFormat.parse(checkIn.getName())).split(" ");
			// The first row always starts a day, so it gets the header and the small gap.
			if (position == 0) {
				llTop.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) llContent
						.getLayoutParams();
				rl.setMargins(0, 0, 0, smallMargin);
				llContent.setLayoutParams(rl);
			} else {
				String[] date_pre = timeFormat.format(
						dateFormat.parse(checkIns.get(position - 1)
								.getName())).split(" ");
				LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) llContent
						.getLayoutParams();
				// For a row on the same day as the one above, the header is hidden. If the next
				// row falls on a different day, the large gap ends this day; otherwise the small
				// gap is used. The last row is left with the margin its view already had.
				if (date_pre[0].equals(date_now[0])) {
					llTop.setVisibility(View.GONE);
					if (position < getCount() - 1) {
						String[] date_tomo = timeFormat.format(
								dateFormat.parse(checkIns.get(position + 1)
										.getName())).split(" ");
						if (!date_tomo[0].equals(date_now[0])) {
							rl.setMargins(0, 0, 0, largeMargin);
							llContent.setLayoutParams(rl);
						} else {
							rl.setMargins(0, 0, 0, smallMargin);
							llContent.setLayoutParams(rl);
						}
					}
				} else {
					llTop.setVisibility(View.VISIBLE);
					rl.setMargins(0, 0, 0, smallMargin);
					llContent.setLayoutParams(rl);
				}
			}
			tvDate.setText(date_now[0]);
			tvTip.setText(date_now[1] + "打卡成功");
			// cardStatus 1 shows the state label and turns the tip red; any other value hides the
			// label and uses the normal colour.
			if (checkIn.getCount() == 1) {
				tvState.setVisibility(View.VISIBLE);
				tvTip.setTextColor(context.getResources()
						.getColor(R.color.red));
			} else {
				tvState.setVisibility(View.GONE);
				tvTip.setTextColor(context.getResources().getColor(
						R.color.color_13));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
