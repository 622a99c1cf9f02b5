/*
 * Backs a paged list of operation records for one customer, or unfiltered when the id is 0.
 * loadRecords posts paging values to the record list URL. RecordLoadCallback then updates the
 * paging fields and passes a new Promotion list to the handler. setRecords replaces the items and
 * refreshes the view. Each Promotion carries record data in reused fields, which getView reads
 * back.
 */
package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.adapter.RecordDataSource;
import com.garsalia.ytx.bean.Promotion;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.view.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class RecordAdapter extends BaseAdapter implements RecordDataSource {
	Handler handler;
	/**
	 * Replaced, not appended to, by setRecords; the callback builds the appended list itself.
	 */
	List<Promotion> items = new ArrayList<Promotion>();
	String pageSize = "50";
	int pageNum = 1;
	int pageCount = 2;
	private Context context;
	private int customerId;

	public RecordAdapter(Context context, Handler handler, int customerId) {
		this.context = context;
		this.handler = handler;
		this.customerId = customerId;
	}

	@Override
	public void setRecords(List<Promotion> promotions) {
		this.items = promotions;
		notifyDataSetChanged();
	}

	@Override
	public void loadRecords(boolean reset) {
		// Same stop rule as the other adapters: without reset, message 101 is sent and nothing is
		// posted once pageNum exceeds pageCount.
		if (reset) {
			pageNum = 1;
		} else {
			if (pageNum > pageCount) {
				handler.sendEmptyMessage(101);
				return;
			}
		}

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		NameValuePair pageSizeParam = new BasicNameValuePair("pageSize", pageSize + "");
		NameValuePair pageNumParam = new BasicNameValuePair("pageNum", pageNum + "");
		// An id of 0 leaves customId out entirely instead of sending 0.
		if (customerId != 0) {
			NameValuePair customIdParam = new BasicNameValuePair("customId", customerId + "");
			nvps.add(customIdParam);
		}
		nvps.add(pageSizeParam);
		nvps.add(pageNumParam);
		NetUtils.postAsync(ApiUrls.OPERATION_RECORD_LIST_URL, nvps, new RecordLoadCallback(this, reset));
	}

	@Override
	public Promotion getRecord(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.record_item_operation, null);
		}

		TextView usernameTv = (TextView) ViewFinder.findView(convertView, R.id.tv_userName);  //操作人
		TextView timeTv = (TextView) ViewFinder.findView(convertView, R.id.tv_time);  		   //时间
		TextView contentTv = (TextView) ViewFinder.findView(convertView, R.id.tv_content);     //内容


		// As RecordLoadCallback fills them, region holds addTime, name holds userName and
		// startTime holds memo, so these lines show the time, the operator and the content.
		Promotion promotion = items.get(position);
		timeTv.setText(promotion.getRegion());
		usernameTv.setText("操作人: " + promotion.getName());
		contentTv.setText("内容: " + promotion.getStartTime());

		return convertView;
	}
}
