/*
 * Turns a paged JSON response into MediaFile records appended to CostRecordListView.records, then
 * posts message 0 to the list's handler. CostRecordHandler handles that message by refreshing the
 * adapter. On failure it posts 1 instead, so the handler updates loading state without touching
 * the list. Each JSON item's fields are stored in MediaFile setters, which the adapters read back.
 */
package com.garsalia.ytx.view;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.MediaFile;
import com.garsalia.ytx.storage.SyncResponse;

/**
 * 消费记录网络访问回调类
 */
final class CostRecordCallback
	extends BaseNetListener
{
    /*************************************** 成员变量 ***************************************/
    /**
     * 该类关联的消费记录列表对象
     */
    final CostRecordListView listView;

    /***************************************************************************************/
    /**
     * 构造函数
     *
     * @param listView 消费记录列表对象
     */
    CostRecordCallback(
    		final CostRecordListView listView)
    { this.listView = listView; }

    /***************************************************************************************/
    /**
     * 该方法用于处理操作成功后的消息
     *
     * @param response 网络响应数据
     */
    @Override public final void onSuccess(
    		final NetResponse response)
    {
    	// Any exception, such as a missing key or wrong type, ends parsing at that item. Records
    	// added before it stay in the list.
    	try
    	{
    		final JSONObject json = response.json; // 接收到的JSON数据
    		
    		final SyncResponse syncResponse = new SyncResponse();
    		syncResponse.setPageSize(json.getInt("pageSize"));
    		syncResponse.setPageCount(json.getInt("pageCount"));
    		syncResponse.setTotal(json.getInt("recordCount"));
    		 
    		// The total is taken from recordCount.
    		listView.total = json.getInt("recordCount");
    		final JSONArray jsonArray = json.getJSONArray("dataList");
    		// Items are appended, not replacing the list, so successive pages accumulate in
    		// records.
    		for (int index=0; index<jsonArray.length(); index++) {
    			JSONObject jsonObject = jsonArray.getJSONObject(index);
    			
    			MediaFile mediaFile = new MediaFile();
    			// The same setter-to-key mapping is what the adapters rely on: title is a time,
    			// coverUrl is the contacts string, length is the type, progress is the cost and
    			// speed is the duration.
    			mediaFile.setKind(jsonObject.getInt("id"));
    			mediaFile.setTitle(jsonObject.getString("contactTime"));
    			mediaFile.setArtist(jsonObject.getString("endTime"));
    			mediaFile.setLength(jsonObject.getInt("type"));
    			mediaFile.setPath(jsonObject.getString("content"));
    			mediaFile.setCoverUrl(jsonObject.getString("data"));
    			mediaFile.setCoverPath(jsonObject.getString("dataMD5"));
    			mediaFile.setSize(jsonObject.getInt("count"));
    			mediaFile.setProgress((float)jsonObject.getDouble("countCost"));
    			mediaFile.setSpeed(jsonObject.getInt("duration"));
    			
    			listView.records.add(mediaFile);
    		}
    	}
    	catch (final Exception e)
    	{
	    	e.printStackTrace();
    	}
    	// Sent after the try block, so message 0 is posted even when parsing stopped partway.
    	final Message message = new Message();
        message.what = 0;
    	listView.handler.sendMessage(message);
    }

    /**
     * 该方法用于处理操作失败后的消息
     *
     * @param exception 异常
     * @param message 返回说明
     */
    @Override public final void onFailure(
    		final Throwable exception, final String message)
    {
    	// The handler is notified before the base class handles the failure.
    	listView.handler.sendEmptyMessage(1);
    	super.onFailure(exception, message);
    }

}
