/*
 * Lists sent SMS batches, requesting record type 3 from the record list endpoint a page at a time.
 * loadRecords posts the page size and page number. SmsRecordCallback passes the response to
 * parseRecords, which updates the paging fields and builds Promotion rows, and then sends the rows
 * to the Handler. setRecords makes them visible. Some Promotion fields carry other data here:
 * startTime holds the message text, city holds the contact time, and name holds the receiver list.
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

import com.garsalia.frame.net.BaseNetListener;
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

public final class SmsRecordAdapter extends BaseAdapter implements RecordDataSource {
    private Context context;
    private List<Promotion> records = new ArrayList<Promotion>();
	Handler handler;
    private String pageSize = "50";
    private int pageNum = 1;
    private int pageCount = 2;

    public SmsRecordAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
    
    /**
     * Paging works as in the detail list: pageNum becomes the server's page plus one, and unless
     * refreshing, the existing rows come before the new ones.
     */
    final List<Promotion> parseRecords(JSONObject json, boolean refresh) throws JSONException {
        pageSize = json.getInt("pageSize") + "";
        pageCount = json.getInt("pageCount");
        pageNum = json.getInt("pageNum") + 1;
        JSONArray array = json.getJSONArray("dataList");
        
        List<Promotion> promotions = new ArrayList<Promotion>();
        if (!refresh) {
        	promotions.addAll(records);
        }

    	for (int i = 0; i < array.length(); i++) {
            JSONObject bargain = array.getJSONObject(i);
            Promotion promotion = new Promotion();
            promotion.setId(bargain.getInt("id"));
            promotion.setTotal(bargain.getInt("totalCount"));
            promotion.setSuccess(bargain.getInt("successCount"));
            
            String smsContent = bargain.getString("content");
            // Line breaks are removed so the message text shows as a single run.
            smsContent = smsContent.replace("\n", "");
            promotion.setStartTime(smsContent);
            String smsReceivers = bargain.getString("data");
            // The data field is a comma-separated receiver list, and peopleCount is its number of
            // entries, so an empty string still counts as one.
            String[] dataItems = smsReceivers.split(",");
            
            String smsReceiverStr = "";
            // If an exception stops the loop, the entries already joined are kept and the row is
            // still added.
            try {
            	promotion.setPeopleCount(dataItems.length);
            	// Each entry adds a comma and then its name, or its mobile when the part before
            	// the slash is empty. An entry without a slash is added whole. For example,
            	// "A/111,/222,333" builds ",A,222,333".
            	for (int j = 0; j < dataItems.length; j++) {
                	if (dataItems[j].indexOf("/") != -1) {
                		String[] nameMobile = dataItems[j].split("/");
                		smsReceiverStr = smsReceiverStr + "," + nameMobile[0];
                    	if (TextUtils.isEmpty(nameMobile[0]) && nameMobile.length == 2) {
                    		smsReceiverStr += nameMobile[1]; //no name, fall back to the mobile number
                    	}
                	} else {
                   		smsReceiverStr += "," + dataItems[j];
                	}
                }
            } catch (Exception e) {
            }

            // Drops the leading comma, which gives "A,222,333". The empty check keeps substring
            // from failing when nothing was appended.
            if (!TextUtils.isEmpty(smsReceiverStr)) {
            	smsReceiverStr = smsReceiverStr.substring(1);
            }
            promotion.setName(smsReceiverStr);
            promotion.setCity(bargain.getString("contactTime"));
            promotions.add(promotion);
        }
        return promotions;
    }

    @Override
    public void setRecords(List<Promotion> promotions) {
        this.records = promotions;
        this.notifyDataSetChanged();
    }
    
    @Override
	public void loadRecords(boolean isFirstLoad) {
    	// A first load restarts at page 1. Past the last page, the Handler gets 101 and no request
    	// is sent.
    	if (isFirstLoad) {
    		pageNum = 1;
    	} else if (pageNum > pageCount) {
			handler.sendEmptyMessage(101);
			return;
		}

		String url = ApiUrls.RECORD_LIST_URL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair pageSizePair = new BasicNameValuePair("pageSize", pageSize + "");
		NameValuePair pageNumPair = new BasicNameValuePair("pageNum", pageNum + "");
		NameValuePair typePair = new BasicNameValuePair("type", "3");

		params.add(pageSizePair);
        params.add(pageNumPair);
        params.add(typePair);
		
		BaseNetListener listener = new SmsRecordCallback(this, isFirstLoad);
		NetUtils.postAsync(url, params, listener);
	}

	@Override
	public Promotion getRecord(int position) {
		return records.get(position);
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public final Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SmsRecordHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.record_item_sms, null);
			holder = new SmsRecordHolder(this);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.rateView = (TextView) convertView.findViewById(R.id.tv_successRate);
			convertView.setTag(holder);
		} else {
			holder = (SmsRecordHolder) convertView.getTag();
		}
		// The time view shows the contact time and the content view shows the message text, both
		// read from the reused Promotion fields.
		Promotion record = records.get(position);

		holder.timeView.setText(record.getCity());
		holder.nameView.setText(record.getDisplayName());
		holder.contentView.setText(record.getStartTime());
		holder.rateView.setText(record.getSuccessRateText());
		
		return convertView;
	}

}
