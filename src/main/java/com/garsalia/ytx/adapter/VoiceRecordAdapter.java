/*
 * Lists records requested a page at a time from the record list endpoint with type 5 and smsType
 * 0. Each row shows the contact time, getDisplayName() and the success rate. loadRecords posts the
 * paging parameters and hands the response to a ListLoadCallback. parseRecords turns a page into
 * Promotion rows and updates the paging fields, and setRecords stores a list and refreshes the
 * view. When no pages remain, the Handler receives 101.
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

public final class VoiceRecordAdapter extends BaseAdapter implements RecordDataSource {
    private Context context;
    private List<Promotion> records = new ArrayList<Promotion>();
	Handler handler;
    private String pageSize = "50";
    private int pageNum = 1;
    private int pageCount = 2;

    public VoiceRecordAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
    
    /**
     * pageNum becomes the server's page plus one, and unless refreshing, the current rows are
     * copied ahead of the new page. After a reply with pageNum 2 of pageCount 2, the next
     * non-first load sends 101.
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
            // The content text is stored unchanged, line breaks included, and the record's type
            // goes into quantity.
            promotion.setStartTime(bargain.getString("content"));
            promotion.setQuantity(bargain.getInt("type"));
            String smsReceivers = bargain.getString("data");
            // Each comma-separated entry counts toward peopleCount, including empty pieces between
            // commas, so "a,,b" gives 3.
            String[] dataItems = smsReceivers.split(",");
            
            String smsReceiverStr = "";
            // An exception inside the loop ends it silently and keeps the entries joined so far.
            try {
            	promotion.setPeopleCount(dataItems.length);
            	// A "name/mobile" entry adds its name, or its mobile when the name is empty, so
            	// "/222" adds ",222". An entry without a slash is added as it is.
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

            // Removes the leading comma. This is skipped when nothing was joined, since
            // substring(1) would throw on an empty string.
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
    	// A first load resets to page 1. Otherwise, paging past pageCount sends 101 and skips the
    	// request.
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
		NameValuePair typePair = new BasicNameValuePair("type", "5");
		NameValuePair smsTypePair = new BasicNameValuePair("smsType", "0");

		params.add(pageSizePair);
        params.add(pageNumPair);
        params.add(typePair);
        params.add(smsTypePair);
		
		// The first-load flag is passed to ListLoadCallback along with this adapter.
		BaseNetListener listener = new ListLoadCallback(this, isFirstLoad);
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
		ListViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.record_item_voice, null);
			holder = new ListViewHolder(this);
			// The holder's field names are crossed with the view ids: nameView is tv_time and
			// shows the contact time, and timeView is tv_name and shows getDisplayName().
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rateView = (TextView) convertView.findViewById(R.id.tv_successRate);
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}
		Promotion record = records.get(position);

		holder.nameView.setText(record.getCity());
		holder.timeView.setText(record.getDisplayName());
		holder.rateView.setText(record.getSuccessRateText());
		
		return convertView;
	}

}
