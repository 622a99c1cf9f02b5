/*
 * Backs a list view with the per-recipient lines of one sent fax, fetched from the server page by
 * page. loadRecords posts the page request together with the fax id. FaxDetailCallback then calls
 * parseRecords on the reply and hands the resulting list to the handler. setRecords swaps that
 * list in and redraws the view. pageNum, pageCount and pageSize are shared by these steps and are
 * updated from each reply, and getView fills recycled rows through FaxDetailViewHolder.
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

/**
 * 传真详细列表的adapter
 * 
 */
public final class FaxDetailAdapter extends BaseAdapter implements RecordDataSource {

  private Context context;
  List<Promotion> items = new ArrayList<Promotion>();

  /**
   * Receives message codes: 101 with a parsed list, 102 when no pages remain, and 103 on failure.
   */
  Handler handler;
  String pageSize = "50";
  int pageNum = 1;
  /**
   * Starts above pageNum so that the first load-more passes the page check before any reply has
   * arrived.
   */
  int pageCount = 2;
  private String sendFaxId;

  public FaxDetailAdapter(Context context, Handler handler, String sendFaxId) {
    this.context = context;
    this.handler = handler;
    this.sendFaxId = sendFaxId;
  }

  /**
   * Builds the list to show from one reply without touching items. On a load-more the current
   * items come first and the new rows are appended; on a refresh only the new rows are kept. Any
   * missing key throws JSONException, which the callback turns into message 103.
   */
  final List parseRecords(JSONObject jsonResult, boolean isRefreshed) throws JSONException {
    pageSize = String.valueOf(jsonResult.getInt("pageSize"));
    pageCount = jsonResult.getInt("pageCount");
    // Stores the next page to ask for. A reply with pageNum 2 and pageCount 2 leaves pageNum at 3,
    // so the next load-more stops.
    pageNum = jsonResult.getInt("pageNum") + 1;
    JSONArray array = jsonResult.getJSONArray("dataList");
    List records = new ArrayList();
    if (!isRefreshed) {
      records.addAll(items);
    }
    JSONObject temp;
    for (int i = 0; i < array.length(); i++) {
      temp = array.getJSONObject(i);
      Promotion record = new Promotion();
      record.setEndTime(temp.getString("timeLength"));
      String callerStr = temp.getString("caller");
      // Falls back to the mobile number when caller is empty.
      if(TextUtils.isEmpty(callerStr))
        callerStr = temp.getString("mobile");

      record.setName(callerStr);
      String flag = temp.getString("flag");
      // S and F, in either case, give the sent and failed texts; any other flag, even an empty
      // one, shows the submitted text.
      if ("S".equalsIgnoreCase(flag)) {
        record.setDetail("发送成功");
      }else if("F".equalsIgnoreCase(flag)){
        record.setDetail("发送失败");
      }else{
        record.setDetail("提交成功");
      }
      // The double is turned into text directly, so a deduction of 2 shows as "2.0".
      record.setPrice(String.valueOf(temp.getDouble("deductMuch")));
      records.add(record);
    }
    return records;
  }

  @Override
  public final void setRecords(List<Promotion> records) {
    // Replaces the list reference, so the given list is shown as it is.
    this.items = records;
    notifyDataSetChanged();
  }

  @Override
  public final void loadRecords(boolean isRefreshed) {
    // A refresh always restarts at page 1. A load-more past the last page sends 102 and makes no
    // request.
    if (isRefreshed) {
      pageNum = 1;
    } else {
      if (pageNum > pageCount) {
        handler.sendEmptyMessage(102);
        return;
      }
    }
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    NameValuePair pair1 = new BasicNameValuePair("pageSize", "" + pageSize);
    NameValuePair pair2 = new BasicNameValuePair("pageNum", "" + pageNum);
    NameValuePair pair3 = new BasicNameValuePair("sendFaxId", sendFaxId);
    nameValuePairs.add(pair1);
    nameValuePairs.add(pair2);
    nameValuePairs.add(pair3);

    // isRefreshed travels with the callback so the reply knows whether to append.
    NetUtils.postAsync(ApiUrls.faxDetailListUrl, nameValuePairs, new FaxDetailCallback(this, isRefreshed));

  }

  @Override
  public final Promotion getRecord(int idx) {
    return items.get(idx);
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int arg0) {
    return items.get(arg0);
  }

  @Override
  public final long getItemId(int arg0) {
    // The row position serves as the id.
    return arg0;
  }

  @Override
  public final View getView(int idx, View view, ViewGroup arg2) {
    FaxDetailViewHolder faxDetailViewHolder = null;
    if (view == null) {
      // The row is inflated without a parent, and the holder is stored in the tag so recycled rows
      // skip the view lookups.
      view = LayoutInflater.from(context).inflate(R.layout.record_details_item_fax, null);
      faxDetailViewHolder = new FaxDetailViewHolder(this);
      faxDetailViewHolder.statusView = (TextView) view.findViewById(R.id.tv_status);
      faxDetailViewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
      faxDetailViewHolder.durationView = (TextView) view.findViewById(R.id.tv_duration);
      faxDetailViewHolder.costView = (TextView) view.findViewById(R.id.tv_cost);
      view.setTag(faxDetailViewHolder);
    } else {
      faxDetailViewHolder = (FaxDetailViewHolder) view.getTag();
    }

    Promotion record = items.get(idx);
    faxDetailViewHolder.costView.setText(record.getPriceText());
    faxDetailViewHolder.statusView.setText(record.getDetail());
    faxDetailViewHolder.nameView.setText(record.getName());
    // The time length is shown with a minutes suffix.
    faxDetailViewHolder.durationView.setText(record.getEndTime() + "分钟");

    return view;
  }
}
