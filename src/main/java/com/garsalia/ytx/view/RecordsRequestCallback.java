/*
 * Network listener for the contact records request. It turns each dataList entry into a MediaFile,
 * stores it in the database and appends it to the list view. An empty list leaves the database as
 * it is, shows a no-records toast and sends message 3. Message 0 follows every successful reply,
 * and a network failure sends message 1.
 */
package com.garsalia.ytx.view;

import android.os.Message;
import android.text.TextUtils;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.MediaFile;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.storage.SyncResponse;

import org.json.JSONArray;
import org.json.JSONObject;

final class RecordsRequestCallback extends BaseNetListener {
	final ContactsRecordListView listView;
	
	RecordsRequestCallback(ContactsRecordListView listView){
		this.listView = listView;
	}
	@Override
	public void onSuccess(NetResponse netResponse) {
		try {

			JSONObject result = netResponse.json;
			SyncResponse records = new SyncResponse();
			records.setPageSize(result.getInt("pageSize"));
			records.setPageCount(result.getInt("pageCount"));
			records.setTotal(result.getInt("recordCount"));
			
			JSONArray dataArray = result.getJSONArray("dataList");
			DBManager manage = DBManager.getInstance();
			if(dataArray.length() > 0){
				//需要先从数据库中清除之前的记录
				manage.clearContactRecords();
				for(int i=0;i<dataArray.length();i++){
					JSONObject jsonObj = dataArray.getJSONObject(i);
					MediaFile info = new MediaFile();
					info.setKind(jsonObj.getInt("id"));
					info.setTitle(jsonObj.getString("contactTime"));
					//结束时间
					info.setArtist(jsonObj.getString("endTime"));
					info.setLength(jsonObj.getInt("type"));
					info.setPath(jsonObj.getString("content"));
					
					String prefix = "";
					//type为2且有presenterPhone时，在数据前加上presenterName/presenterPhone
					if(jsonObj.getInt("type") == 2){
						String phone = jsonObj.getString("presenterPhone");
						if(!TextUtils.isEmpty(phone)){
							prefix = jsonObj.getString("presenterName")+"/"+phone+","; 
						}
					}
					// For example, presenterName Ann, presenterPhone 123 and data xa give
					// Ann/123,x#, because every lowercase a in data becomes #.
					info.setCoverUrl(prefix+jsonObj.getString("data").replace("a", "#"));
					info.setCoverPath(jsonObj.getString("dataMD5"));
					info.setSize(jsonObj.getInt("count"));
					info.setProgress((float)jsonObj.getDouble("countCost"));
					info.setSpeed(jsonObj.getInt("duration"));
					manage.addContactRecord(info);
					listView.records.add(info);
				}
			}else{
				this.listView.handler.sendEmptyMessage(3);
				ToastUtil.show(listView.activity, "暂无联系记录");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Sent even when parsing threw above, so the list rebinds with whatever records were
		// added.
		Message msg = new Message();
		msg.what = 0;
		this.listView.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		this.listView.handler.sendEmptyMessage(1);
		super.onFailure(error, content);
	}
}
