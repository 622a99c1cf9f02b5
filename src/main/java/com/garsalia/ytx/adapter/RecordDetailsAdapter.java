/*
 * Backs a list of per-recipient results for one record, requested page by page with the record's
 * id sent as crId. loadRecords posts the request. DetailsLoadCallback then parses the reply,
 * updates pageSize, pageCount and pageNum here, and posts the rows to the handler. setRecords
 * installs a list and redraws. The handler also receives 101 when no further page exists and 102
 * on failure.
 */
package com.garsalia.ytx.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Promotion;
import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class RecordDetailsAdapter extends BaseAdapter implements RecordDataSource {
	private String contactId;
	private Context context;
	List<Promotion> records = new ArrayList<Promotion>();
	Handler handler;

	String pageSize = "50";
	/**
	 * pageNum is the next page to request; pageCount starts at 2 so the first paging load is not
	 * refused before any response has arrived.
	 */
	int pageNum = 1;
	int pageCount = 2;

	public RecordDetailsAdapter(Context context, Handler handler, String contactId) {
		this.context = context;
		this.handler = handler;
		this.contactId = contactId;
	}

	@Override
	public final void setRecords(List<Promotion> records) {
		this.records = records;
		this.notifyDataSetChanged();
	}

	@Override
	public final void loadRecords(boolean refresh) {
		if (refresh) {
			pageNum = 1;
		} else {
			// Example: after a response with pageNum 3 and pageCount 3, pageNum is 4, so the next
			// paging call only sends 101.
			if (pageNum > pageCount) {
				handler.sendEmptyMessage(101);
				return;
			}
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair pageSizeParam = new BasicNameValuePair("pageSize", pageSize + "");// 默认每页50条
		BasicNameValuePair pageNumParam = new BasicNameValuePair("pageNum", pageNum + "");
		BasicNameValuePair contactParam = new BasicNameValuePair("crId", contactId);
		params.add(pageSizeParam);
		params.add(pageNumParam);
		params.add(contactParam);
		NetUtils.postAsync(ApiUrls.VOICE_RECORD_DETAILS_URL, params, new DetailsLoadCallback(this, refresh));
	}

	@Override
	public final Promotion getRecord(int index) {
		return records.get(index);
	}

	@Override
	public final int getCount() {
		return records.size();
	}

	@Override
	public final Object getItem(int arg0) {
		return records.get(arg0);
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup arg2) {
		DetailsViewHolder holder;
		// Rows are inflated once and their holder is kept as the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.record_details_item_voice, null);
			holder = new DetailsViewHolder(this);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.durationView = (TextView) convertView.findViewById(R.id.tv_duration);
			holder.costView = (TextView) convertView.findViewById(R.id.tv_cost);
			convertView.setTag(holder);
		} else {
			holder = (DetailsViewHolder) convertView.getTag();
		}

		Promotion promotion = records.get(index);
		holder.costView.setText(promotion.getPriceText());
		holder.statusView.setText(promotion.getDetail());
		holder.nameView.setText(promotion.getName());
		// endTime holds the duration text set by DetailsLoadCallback; it must be integer text, or
		// parseInt throws.
		holder.durationView.setText(PhoneCallHelper.formatDuration(Integer.parseInt(promotion.getEndTime())));

		return convertView;
	}
}
