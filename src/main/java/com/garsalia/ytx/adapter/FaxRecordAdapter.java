/*
 * Backs a list view with the user's sent-fax records, loaded in pages. loadRecords posts pageSize
 * and pageNum. FaxRecordCallback parses the reply through parseRecords and gives the list to the
 * handler, and setRecords then shows it. Each record's target numbers are reduced to one
 * comma-joined string. Its send date and fax file id are kept in the record's city and rate
 * fields.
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
 * 传真记录列表adapter
 * 
 */
public final class FaxRecordAdapter extends BaseAdapter implements RecordDataSource {
  private Context context;
  private List<Promotion> items = new ArrayList<Promotion>();

  /**
   * Gets message 2 with a list, 101 when no pages remain, and 102 on failure.
   */
  Handler handler;
  private String pageSize = "50";
  private int pageNum = 1;
  private int pageCount = 2;

  public FaxRecordAdapter(Context context, Handler handler) {
    this.context = context;
    this.handler = handler;
  }

  /**
   * Returns a new list: the current items plus the new page on a load-more, or the new page alone
   * on a refresh. The page counters are updated first, so pageNum becomes the reply's page plus
   * one.
   */
  final List<Promotion> parseRecords(JSONObject jsonResult, boolean isRefreshed) throws JSONException {
    pageSize = String.valueOf(jsonResult.getInt("pageSize"));
    pageCount = jsonResult.getInt("pageCount");
    pageNum = jsonResult.getInt("pageNum") + 1;
    JSONArray array = jsonResult.getJSONArray("dataList");
    List<Promotion> records = new ArrayList<Promotion>();
    if (!isRefreshed) {
      records.addAll(items);
    }
    JSONObject temp;
    for (int i = 0; i < array.length(); i++) {
      temp = array.getJSONObject(i);
      Promotion record = new Promotion();
      record.setId(temp.getInt("id"));
      String destnumberStr = temp.getString("destnumbers");
      // Example: "138/,/139,140" splits into three entries. "138/" gives 138, "/139" gives 139,
      // and "140" is kept, which builds ",138,139,140".
      String[] destnumbers = destnumberStr.split(",");
      String destnumbersTemp = "";
      // An exception inside the loop ends it, and the numbers gathered so far are kept.
      try {
        // The count is the number of comma pieces, including pieces later reduced to nothing.
        record.setPeopleCount(destnumbers.length);
        for(int j =0; j< destnumbers.length; j++){
          String destnumber =  destnumbers[j];
          // 含“/”的条目取前半部分，前半部分为空时取后半部分
          if(destnumber.indexOf("/")!=-1){
            String[] tempStr = destnumber.split("/");
            destnumbersTemp =destnumbersTemp + "," +tempStr[0];
            if(TextUtils.isEmpty(tempStr[0]))
              if(tempStr.length==2)
              destnumbersTemp = destnumbersTemp+tempStr[1];
          }else{
            destnumbersTemp = destnumbersTemp +"," +destnumber;
          }
        }
      }catch (Exception e){
      }
      // Drops the leading comma that each entry adds, giving "138,139,140".
      if(!TextUtils.isEmpty(destnumbersTemp)){
        destnumbersTemp  = destnumbersTemp.substring(1);
      }
      record.setName(destnumbersTemp);
      // The send date goes into city and is shown as the row time; the fax file id goes into rate.
      record.setCity(temp.getString("sendDate"));
      record.setRate(temp.getInt("faxFileId"));
      records.add(record);
    }
    return records;
  }

  @Override
  public final void setRecords(List<Promotion> records) {
    this.items = records;
    notifyDataSetChanged();
  }

  @Override
  public final void loadRecords(boolean isRefreshed) {
    // A refresh restarts at page 1. A load-more beyond pageCount sends 101 instead of a request.
    if (isRefreshed) {
      pageNum = 1;
    } else {
      if (pageNum > pageCount) {
        handler.sendEmptyMessage(101);
        return;
      }
    }
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    NameValuePair pair1 = new BasicNameValuePair("pageSize", "" + pageSize);
    NameValuePair pair2 = new BasicNameValuePair("pageNum", "" + pageNum);
    nameValuePairs.add(pair1);
    nameValuePairs.add(pair2);
    NetUtils.postAsync(ApiUrls.faxRecordListUrl, nameValuePairs, new FaxRecordCallback(this, isRefreshed));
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
    return arg0;
  }

  @Override
  public final View getView(int idx, View view, ViewGroup arg2) {
    FaxRecordViewHolder faxRecordViewHolder = null;
    if (view == null) {
      // The holder is kept in the tag so recycled rows reuse the found views.
      view = LayoutInflater.from(context).inflate(R.layout.record_item_fax, null);
      faxRecordViewHolder = new FaxRecordViewHolder(this);
      faxRecordViewHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
      faxRecordViewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
      view.setTag(faxRecordViewHolder);
    } else {
      faxRecordViewHolder = (FaxRecordViewHolder) view.getTag();
    }

    Promotion record = items.get(idx);
    faxRecordViewHolder.timeView.setText(record.getCity());
    faxRecordViewHolder.nameView.setText(record.getDisplayName());

    return view;
  }
}
