/*
 * Fetches the call detail records for one crId and shows each as a row with name, status text,
 * duration and cost. loadRecords posts crId asynchronously. CallRecordCallback runs parseRecords
 * on the response and sends the list to the handler as message 4, or sends 102 on error.
 * parseRecords only builds a new list; the adapter's rows change only through setRecords.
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

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Promotion;
import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallRecordAdapter extends BaseAdapter implements
		RecordDataSource {
	List<Promotion> records = new ArrayList<Promotion>();
	private Context context;
	Handler handler;
	/**
	 * Sent as the only request parameter on every load, so a refresh and a load-more issue the
	 * same request.
	 */
	private String crId;

	public CallRecordAdapter(Context context, Handler handler, String crId) {
		this.context = context;
		this.handler = handler;
		this.crId=crId;
	}	

	@Override
	public void setRecords(List<Promotion> records) {
		this.records = records;
		this.notifyDataSetChanged();
	}


	@Override
	public void loadRecords(boolean refresh) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();			
			BasicNameValuePair pager1 = new BasicNameValuePair("crId", crId );
			params.add(pager1);
			// refresh is passed on as the callback's append flag: true yields only the fetched
			// rows, and false keeps the current rows in front of them.
			NetUtils.postAsync(ApiUrls.MEETING_RECORD_DETAIL_URL, params,new CallRecordCallback(this, refresh));
		}

		/**
		 * Builds a new list instead of changing this.records, copying the current rows first when
		 * append is false. A missing key throws JSONException, which the callback turns into
		 * message 102.
		 */
		List parseRecords(JSONObject jResult, boolean append) throws JSONException {
			JSONArray json = jResult.getJSONArray("dataList");
			List<Promotion> records = new ArrayList<Promotion>();
			if (!append) {
				records.addAll(this.records);
			}			
			for (int i = 0; i < json.length(); i++) {
				JSONObject jBook = json.getJSONObject(i);
				Promotion record = new Promotion();
				String name =jBook.getString("name");
				// An empty name falls back to the phones value.
				if(TextUtils.isEmpty(name)){
					name =jBook.getString("phones");
				}
				record.setName(name);				
				int duration =jBook.getInt("duration");
				int status =jBook.getInt("status");
				// Status 0 maps to the initiated text, 1 to the call-success text, and any other
				// value to the not-connected text.
				if(status == 0)
					record.setDetail("已发起");
				else if(status == 1)
					record.setDetail("通话成功");
				else
					record.setDetail("未接通");

				// The duration is stored as a string in endTime and parsed back with
				// Integer.parseInt in getView; for example, 75 is kept as "75".
				record.setEndTime(duration+"");
				// Cost is kept as String.valueOf of a double, so a cost of 2 becomes "2.0".
				record.setPrice(String.valueOf(jBook.getDouble("cost")));
				records.add(record);
			}
			return records;
		}

	@Override
	public Promotion getRecord(int pos) {
		return records.get(pos);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallRecordHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.record_details_item_meet, null);
			holder = new CallRecordHolder(this);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.durationText = (TextView) convertView
					.findViewById(R.id.tv_duration);
			holder.costText = (TextView) convertView
					.findViewById(R.id.tv_cost);
			convertView.setTag(holder);
		} else {
			holder = (CallRecordHolder) convertView.getTag();
		}
		Promotion item = records.get(position);
		holder.costText.setText(item.getPriceText());
		holder.statusText.setText(item.getDetail());
		holder.nameText.setText(item.getName());
		holder.durationText.setText(PhoneCallHelper.formatDuration(Integer.parseInt(item.getEndTime())));
		return convertView;
	}
}
