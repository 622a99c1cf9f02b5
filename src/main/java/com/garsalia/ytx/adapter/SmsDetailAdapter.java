/*
 * Lists the per-recipient delivery details of one SMS record, identified by crId, loading them
 * from the server a page at a time. loadRecords posts the page size, page number and crId. A
 * SmsDetailCallback hands the response to parseRecords, which also updates the paging fields, and
 * then sends the built list to the Handler. The list is displayed only after setRecords stores it
 * and notifies the view. The Handler receives 101 when no pages remain.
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

public final class SmsDetailAdapter extends BaseAdapter implements RecordDataSource {
    private Context context;
    List<Promotion> records = new ArrayList<Promotion>();
	private String crId;
	Handler handler;
    /**
     * Kept as text because it is sent as a request parameter; it is replaced by the server's value
     * after each response.
     */
    String pageSize = "50";
    int pageNum = 1;
    /**
     * Starts at 2, so a non-first load made before any response still passes the end-of-list check
     * with pageNum 1.
     */
    int pageCount = 2;

    public SmsDetailAdapter(Context context, Handler handler, String crId) {
        this.context = context;
        this.handler = handler;
        this.crId = crId;
    }
    
    /**
     * Reads the paging fields before the rows. A reply with pageNum 3 and pageCount 3 leaves
     * pageNum at 4, so the next non-first load stops with 101. Returns a new list and leaves
     * records untouched.
     */
    List parseRecords(JSONObject json, boolean refresh) throws JSONException {
        pageSize = json.getInt("pageSize") + "";
        pageCount = json.getInt("pageCount");
        pageNum = json.getInt("pageNum") + 1;
        JSONArray array = json.getJSONArray("dataList");
        
        List<Promotion> promotions = new ArrayList<Promotion>();
        // On a non-refresh load the current rows come first, so the returned list holds the old
        // rows followed by this page.
        if (!refresh) {
        	promotions.addAll(records);
        }
        
        for (int i = 0; i < array.length(); i++) {
        	JSONObject detail = array.getJSONObject(i);
            Promotion promotion = new Promotion();
            String mobile = detail.getString("name");
            // An empty name falls back to the mobile number; a missing key throws JSONException.
            if (TextUtils.isEmpty(mobile)) {
            	mobile = detail.getString("mobile");
            }
            promotion.setName(mobile);
            
            // Status text: an empty reportStatus shows as submitted ("提交成功"), "0" shows as failed,
            // and any other value shows as sent.
            String status = "发送成功";
            String sendPhone = detail.getString("reportStatus");
            if (TextUtils.isEmpty(sendPhone)) {
            	status = "提交成功";
            } else if ("0".equals(sendPhone)) {
            	status = "发送失败";
            }
            promotion.setDetail(status);
            // The cost goes through Double.toString, so 0.05 becomes "0.05" and 1 becomes "1.0".
            promotion.setPrice(detail.getDouble("cost") + "");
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
    	// A first load always restarts from page 1. Otherwise a pageNum past pageCount ends paging
    	// without sending a request.
    	if (isFirstLoad) {
    		pageNum = 1;
    	} else if (pageNum > pageCount) {
			handler.sendEmptyMessage(101);
			return;
		}

		String url = ApiUrls.SMS_DETAILS_URL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair pageSizePair = new BasicNameValuePair("pageSize", pageSize + "");
		NameValuePair pageNumPair = new BasicNameValuePair("pageNum", pageNum + "");
		NameValuePair crIdPair = new BasicNameValuePair("crId", crId);

		params.add(pageSizePair);
        params.add(pageNumPair);
        params.add(crIdPair);
		
		// The first-load flag becomes the callback's refresh flag, which decides whether
		// parseRecords replaces the rows or appends to them.
		BaseNetListener listener = new SmsDetailCallback(this, isFirstLoad);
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
		SmsDetailHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.record_details_item_sms, null);
			holder = new SmsDetailHolder(this);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.costView = (TextView) convertView.findViewById(R.id.tv_cost);
			convertView.setTag(holder);
		} else {
			holder = (SmsDetailHolder) convertView.getTag();
		}
		Promotion record = records.get(position);

		holder.costView.setText(record.getPriceText());
		holder.statusView.setText(record.getDetail());
		holder.nameView.setText(record.getName());
		
		return convertView;
	}

}
