/*
 * Loads call history page by page from the call-record endpoint and shows each call as a list row
 * with its time, the caller, the answering party, and either the outcome or the cost and length.
 * The request can be filtered by extra parameters, a customer id or a clue id. loadRecords builds
 * the request from the paging fields and the filter. CallRecordCallback2 passes the JSON to
 * parseRecords, which returns the merged list inside a handler message; the adapter's own list
 * changes only when setRecords is called with it. pageSize, pageNum and pageCount carry paging
 * state from each response to the next request, so each response must be parsed before the next
 * loadRecords.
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
import com.garsalia.ytx.view.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallRecordAdapter2 extends BaseAdapter implements RecordDataSource {
    /**
     * Rows shown by the list. When appending, parseRecords copies this list first, so it must
     * already hold the pages shown so far.
     */
    private List<Promotion> records = new ArrayList<Promotion>();
    private Context context;
    /**
     * Kept as text because it is sent back unchanged as the pageSize parameter; each response
     * replaces it with the server's value.
     */
    private String pageSize = "50";
    /**
     * Number of the next page to request. It is reset to 1 on refresh and set to the server's
     * pageNum plus one after each response.
     */
    private int pageNum = 1;
    /**
     * Starts at 2 so the first non-refresh load passes the pageNum > pageCount check before any
     * response has set the real count.
     */
    private int pageCount = 2;

    private HashMap<String, String> extraParams;
    Handler handler;
    private int customerId;
    private int clueId;

    public CallRecordAdapter2(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Reads the paging state and one page of calls from the response. With refresh false, the new
     * list starts with the current records and this page is appended; with refresh true it holds
     * only this page. Example: a reply with pageNum 2 and pageCount 3 sets pageNum to 3, so the
     * next load asks for page 3. After page 3 it becomes 4, and loadRecords then sends message 101
     * instead. Any missing key throws JSONException to the callback.
     */
    final List<Promotion> parseRecords(JSONObject jo, boolean refresh)
            throws JSONException {
        this.pageSize = jo.getInt("pageSize") + "";
        this.pageCount = jo.getInt("pageCount");
        this.pageNum = jo.getInt("pageNum") + 1;

        JSONArray ja = jo.getJSONArray("dataList");
        List<Promotion> records = new ArrayList<Promotion>();
        if (!refresh) {
            records.addAll(this.records);
        }

        for (int i = 0; i < ja.length(); i++) {
            JSONObject jt = ja.getJSONObject(i);
            Promotion record = new Promotion();
            String data = jt.getString("data");
            // Only exactly two comma-separated parts are used; otherwise name and remark stay
            // empty. split drops trailing empties, so "Alice," yields one part.
            String[] dataArray = data.split(",");

            String remark = "";
            String name = "";
            try {
                if (dataArray != null && dataArray.length == 2) {
                    name = dataArray[0];
                    // A part may hold two forms separated by "/". The first is used, or the second
                    // when the first is empty and there are exactly two. Example: data
                    // "/Alice,Bob/" gives name "Alice", because the first form is empty, and
                    // remark "Bob", because split drops the trailing empty.
                    if (name.indexOf("/") != -1) {
                        String[] nameArray = name.split("/");
                        name = nameArray[0];

                        if (TextUtils.isEmpty(name) && nameArray.length == 2) {
                            name = nameArray[1];
                        }
                    }

                    remark = dataArray[1];
                    if (remark.indexOf("/") != -1) {
                        String[] remarkArray = remark.split("/");
                        remark = remarkArray[0];

                        if (TextUtils.isEmpty(remark) && remarkArray.length == 2) {
                            remark = remarkArray[1];
                        }
                    }
                }
            } catch (Exception e) {
                // An exception while splitting clears remark only; name keeps whatever value it
                // held when the exception occurred.
                remark = "";
            }

            // Promotion fields carry call data: title holds the answering party, city the contact
            // time, price the cost, endTime the duration as a decimal string, and detail the
            // status label.
            record.setName(name);
            record.setTitle(remark);
            record.setCity(jt.getString("contactTime"));
            record.setPrice(String.valueOf(jt.getDouble("cost")));
            // Status 1 is labelled succeeded and 0 started; any other value is labelled not
            // connected. getView compares against these exact labels.
            int status = jt.getInt("status");
            String statusText = "未接通";

            if (status == 1) {
                statusText = "通话成功";
            } else if (status == 0) {
                statusText = "已发起";
            }
            int duration = jt.getInt("duration");
            record.setEndTime(new StringBuilder().append(duration).toString());
            record.setDetail(statusText);
            records.add(record);
        }

        return records;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public void setRecords(List<Promotion> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public void loadRecords(boolean refresh) {
        // A refresh always asks for page 1. A follow-up load first checks whether the last
        // response already delivered the final page.
        if (refresh) {
            this.pageNum = 1;
        } else {
            if (this.pageNum > this.pageCount) {
                // Message 101 tells the handler no pages remain, and no request is made.
                handler.sendEmptyMessage(101);
                return;
            }
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        BasicNameValuePair bnvp1 = new BasicNameValuePair("pageSize",
                new StringBuilder().append(this.pageSize).toString());
        BasicNameValuePair bnvp2 = new BasicNameValuePair("pageNum",
                new StringBuilder().append(this.pageNum).toString());
        BasicNameValuePair bnvp3 = new BasicNameValuePair("type", "1");

        // 动态添加参数
        if (extraParams != null) {
            // Only one filter is sent: extraParams wins over customerId, which wins over clueId. A
            // non-null extraParams, even an empty one, suppresses both ids, and an id of zero or
            // less counts as unset.
            Iterator<Map.Entry<String, String>> it = extraParams.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Entry<String, String> entry = it.next();
                params.add(new BasicNameValuePair(entry.getKey(), entry
                        .getValue()));
            }
        } else if (this.customerId > 0) {
            // The request key is spelled customId even though the field is customerId.
            params.add(new BasicNameValuePair("customId", new StringBuilder()
                    .append(this.customerId).toString()));
        } else if (this.clueId > 0) {
            params.add(new BasicNameValuePair("clueId", new StringBuilder()
                    .append(this.clueId).toString()));
        }
        params.add(bnvp1);
        params.add(bnvp2);
        params.add(bnvp3);

        // The refresh flag travels with the callback so parseRecords knows whether to replace the
        // list or append to it.
        NetUtils.postAsync(ApiUrls.callRecordList, params,
                new CallRecordCallback2(this, refresh));
    }

    public void setClueId(int clueId) {
        this.clueId = clueId;
    }

    @Override
    public Promotion getRecord(int index) {
        return records.get(index);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int index) {
        return records.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows arrive as convertView and are refilled in place, so every text and color
        // below is set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.record_item_call, null);
        }

        TextView tv_time = ViewFinder.findView(convertView, R.id.tv_time);
        TextView tv_name = ViewFinder.findView(convertView, R.id.tv_name);
        TextView tv_displayName = ViewFinder.findView(convertView, R.id.tv_displayName);
        TextView tv_status_cost = ViewFinder.findView(convertView, R.id.tv_status_cost);

        Promotion record = records.get(position);
        tv_time.setText(record.getCity());
        tv_displayName.setText("发起人: " + record.getName());
        tv_name.setText("接听人: " + record.getTitle());
        tv_status_cost.setText(record.getPriceText());

        // Calls that were only started or not connected show their status label in color_10 in
        // place of the cost. Successful calls show priceText, "/", and the formatted duration in
        // color_14.
        if ("已发起".equals(record.getDetail()) || "未接通".equals(record.getDetail())) {
            tv_status_cost.setText(record.getDetail());
            tv_status_cost.setTextColor(context.getResources().getColor(R.color.color_10));
        } else {
            // endTime always holds an int written by parseRecords, so parseInt succeeds for rows
            // built there.
            tv_status_cost.setText(record.getPriceText() + "/" + PhoneCallHelper.formatDuration(Integer.parseInt(record.getEndTime())));
            tv_status_cost.setTextColor(context.getResources().getColor(R.color.color_14));
        }

        return convertView;
    }
}
