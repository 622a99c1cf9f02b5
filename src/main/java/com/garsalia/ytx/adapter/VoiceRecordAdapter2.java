/*
 * Backs a paged list of voice sending records. loadRecords posts the page request with fixed type
 * and smsType filters. VoiceLoadCallback hands the response to parseRecords, which refreshes
 * pageSize, pageCount and pageNum and returns the rows that are posted to the handler. setRecords
 * installs a list and redraws. Message 101 means no page is left to load.
 */
package com.garsalia.ytx.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Promotion;
import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VoiceRecordAdapter2 extends BaseAdapter implements RecordDataSource {

	private List<Promotion> records = new ArrayList<Promotion>();
	private Context context;
	Handler handler;

	private String pageSize = "50";
	private int pageNum = 1;
	private int pageCount = 2;

	public VoiceRecordAdapter2(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Updates the paging fields before reading dataList, so they keep the new values even if a row
	 * then throws JSONException to VoiceLoadCallback.
	 */
	final List<Promotion> parseRecords(JSONObject json, boolean refresh) throws JSONException {
		int pageSize = json.getInt("pageSize");
		this.pageSize = pageSize + "";

		pageCount = json.getInt("pageCount");

		// pageNum becomes the next page to ask for: response page 1 leaves 2.
		pageNum = json.getInt("pageNum") + 1;

		JSONArray dataList = json.getJSONArray("dataList");

		List<Promotion> list = new ArrayList<Promotion>();
		// Paging loads keep the current rows ahead of the new page; a refresh returns only the new
		// rows.
		if (!refresh) {
			list.addAll(records);
		}
		for (int i = 0; i < dataList.length(); i++) {
			JSONObject data = dataList.getJSONObject(i);
			Promotion promotion = new Promotion();
			promotion.setId(data.getInt("id"));
			promotion.setTotal(data.getInt("totalCount"));
			promotion.setSuccess(data.getInt("successCount"));
			promotion.setStartTime(data.getString("content"));
			promotion.setQuantity(data.getInt("type"));
			String dataee = data.getString("data");
			// data is a comma-separated recipient list. Each entry contributes the text before a
			// slash, or the text after it when the part before is empty and there are exactly two
			// parts. Example: Ann/138,/139,Bob gives Ann,139,Bob with a people count of 3.
			String[] dateArray = dataee.split(",");
			String dataName = "";
			// An entry that is only a slash splits to an empty array; the index then throws, and
			// the empty catch keeps the names gathered so far.
			try {
				promotion.setPeopleCount(dateArray.length);
				for (int j = 0; j < dateArray.length; j++) {
					if (dateArray[j].indexOf("/") != -1) {
						String[] dataValue = dateArray[j].split("/");
						dataName += "," + dataValue[0];
						if (TextUtils.isEmpty(dataValue[0]) && dataValue.length == 2) {
							dataName += dataValue[1];
						}

					} else {
						dataName += "," + dateArray[j];
					}
				}
			} catch (Exception e) {
			}
			// Drops the leading comma each entry adds; an empty data string still counts one
			// person and ends with an empty name.
			if (!TextUtils.isEmpty(dataName)){
				dataName = dataName.substring(1);
			}
			promotion.setName(dataName);
			promotion.setCity(data.getString("contactTime"));

			list.add(promotion);
		}
		return list;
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
			if (pageNum > pageCount) {
				handler.sendEmptyMessage(101);
				return;
			}
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair pageSizeParam = new BasicNameValuePair("pageSize", pageSize + "");
		BasicNameValuePair pageNumParam = new BasicNameValuePair("pageNum", pageNum + "");
		BasicNameValuePair type = new BasicNameValuePair("type", "5");
		BasicNameValuePair smsType = new BasicNameValuePair("smsType", "1");
		params.add(pageSizeParam);
		params.add(pageNumParam);
		params.add(type);
		params.add(smsType);
		NetUtils.postAsync(ApiUrls.VOICE_RECORD_LIST_URL, params, new VoiceLoadCallback(this, refresh));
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
		VoiceViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.record_item_voice, null);
			holder = new VoiceViewHolder(this);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rateView = (TextView) convertView.findViewById(R.id.tv_successRate);
			convertView.setTag(holder);
		} else {
			holder = (VoiceViewHolder) convertView.getTag();
		}

		Promotion promotion = records.get(index);
		// The time column shows contactTime, which parseRecords stored in city.
		holder.timeView.setText(promotion.getCity());
		holder.nameView.setText(promotion.getDisplayName());
		holder.rateView.setText(promotion.getSuccessRateText());

		return convertView;
	}
}
