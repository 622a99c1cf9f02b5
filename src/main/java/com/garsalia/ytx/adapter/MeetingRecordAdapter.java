/*
 * Pages through the meeting record list and shows each meeting's time and participant names.
 * loadRecords posts pageSize, pageNum and type 2. MeetingRecordCallback then calls parseRecords,
 * which reads the paging fields from the response and returns a new list that goes to the handler
 * as message 3. The paging state lives in pageSize, pageNum and pageCount: parseRecords writes it
 * and loadRecords reads it.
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议记录列表
 */
public final class MeetingRecordAdapter extends BaseAdapter implements RecordDataSource {
	 private List<Promotion> records = new ArrayList<Promotion>();
	 private String pageSize="50";
	 /**
	  * pageNum is the next page to request; pageCount starts at 2 until a response supplies the
	  * real value.
	  */
	 private int pageNum =1;
	 private int pageCount=2;
	 private Context context;
	 Handler handler;
	 
	public MeetingRecordAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void setRecords(List<Promotion> records) {
		this.records = records;
		this.notifyDataSetChanged();
	}


	@Override
	public void loadRecords(boolean refresh) {
		// A refresh restarts at page 1. A load-more sends empty message 101 and skips the request
		// once pageNum passes pageCount.
		if (refresh) {
			pageNum = 1;
		} else {
			if (pageNum > pageCount) {
				handler.sendEmptyMessage(101);
				return;
			}
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();			
		BasicNameValuePair pager1 = new BasicNameValuePair("pageSize", pageSize + "");
		BasicNameValuePair pager2 = new BasicNameValuePair("pageNum", pageNum + "");
		BasicNameValuePair type = new BasicNameValuePair("type","2");
		params.add(pager1);
		params.add(pager2);
		params.add(type);			
		NetUtils.postAsync(ApiUrls.MEETING_RECORD_LIST_URL,params, new MeetingRecordCallback(this,refresh));
	}

	List<Promotion> parseRecords(JSONObject jResult, boolean append)
			throws JSONException {
			
			// pageNum becomes the response's page plus one, so after page 3 of 3 it is 4, and the
			// next load-more stops with message 101.
			pageSize=jResult.getInt("pageSize")+"";
			pageCount =jResult.getInt("pageCount");
			pageNum = jResult.getInt("pageNum")+1;
			
			JSONArray json =jResult.getJSONArray("dataList");
			List<Promotion> records = new ArrayList<Promotion>();
			// append carries the refresh value from loadRecords, so a refresh returns only the
			// fetched page, while a load-more keeps the current rows in front.
			if (!append) {
				records.addAll(this.records);
			}			
			for (int i = 0; i < json.length(); i++) {
				JSONObject jBook = json.getJSONObject(i);
				Promotion record = new Promotion();
				record.setId(jBook.getInt("id"));
				record.setStartTime(jBook.getString("content"));
				String name = jBook.getString("data");
				//拼接主持人姓名与电话
				String pName=jBook.getString("presenterName");	
				String pPhone=jBook.getString("presenterPhone");
				// When a presenter name or phone is present, it is put first as one name/phone
				// entry, so the presenter counts as a participant.
				if(!TextUtils.isEmpty(pName)||!TextUtils.isEmpty(pPhone))
					name=pName+"/"+pPhone+","+name;
				// Each comma-separated entry is one participant. An entry with a slash shows the
				// part before the slash, or the part after it when the first part is empty. For
				// example, presenter P/100 with data A/200,/300,C gives a count of 4 and names
				// P,A,300,C.
				String[] list = name.split(",");
				StringBuffer filterName = new StringBuffer();
				// The count is set before the loop. An exception inside the loop ends it for this
				// record, keeping the names appended so far.
				try {
					record.setPeopleCount(list.length);
					for (int j = 0; j < list.length; j++) {
						if(list[j].indexOf("/")!=-1){
							String[] snm=list[j].split("/");
							filterName.append(",").append(snm[0]);
							if(TextUtils.isEmpty(snm[0])&&snm.length==2)
								filterName.append(snm[1]);
						}else
							filterName.append(",").append(list[j]);	
						
					}
				} catch (Exception e) {

				}
				String nameStr = filterName.toString();
				// Drops the leading comma that each appended name starts with.
				if(!TextUtils.isEmpty(nameStr))
					nameStr = nameStr.substring(1);
				record.setName(nameStr);
				// contactTime is kept in the city field, which getView shows as the row's time.
				record.setCity(jBook.getString("contactTime"));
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
		MeetingRecordHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.record_item_meet, null);
			holder = new MeetingRecordHolder(this);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (MeetingRecordHolder) convertView.getTag();
		}
		Promotion item = records.get(position);
		holder.timeText.setText(item.getCity());
		holder.nameText.setText(item.getDisplayName());
		return convertView;
	}
}
