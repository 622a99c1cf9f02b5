/*
 * Fetches one page of contacts and turns it into a SyncResponse with Contact items and a list of
 * deleted ids. fetchPage stores the action and time, then calls execute, which calls back into
 * parseResponse. parseResponse reads the action to choose the field mapping, so both must be set
 * before execute runs.
 */
package com.garsalia.ytx.storage;

import android.text.TextUtils;

import com.garsalia.ytx.bean.Contact;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人同步
 *
 */
public final class ContactSyncRequest extends ApiRequest {

	/**
	 * Set only from a non-empty argument, so a later call with an empty time keeps the earlier
	 * value; it is used as the department for the synchroEprUserInfo action.
	 */
	private String lastSyncTime;
	private String action;

	@Override
	public final ApiResponse parseResponse(JSONObject json) {
		SyncResponse resp = new SyncResponse();
		try {
			resp.parseJson(json);
			// Any missing or mistyped field in the paging data, dataList or delList lands in the
			// catch below, so the whole page becomes null rather than partial.
			try {
				resp.setPageNum(json.getInt("pageNum"));
				resp.setPageSize(json.getInt("pageSize"));
				resp.setPageCount(json.getInt("pageCount"));
				resp.setSynchDateTime(json.getString("synchDateTime"));

				JSONArray dataList = json.getJSONArray("dataList");
				List items = new ArrayList();
				for (int i = 0; i < dataList.length(); i++) {
					Contact contact = new Contact();
					JSONObject c = dataList.getJSONObject(i);
					// The server record id is kept in level; delList entries use the same field,
					// and SyncHandler reads it back to delete records.
					contact.setLevel(c.getInt("id"));

					// synchroEprUserInfo records carry single phone and mobile fields and no
					// group, so priority is -1 and department gets the saved sync time; other
					// actions read syncDate, groupId, memo1 and the numbered phones.
					if(!TextUtils.isEmpty(action) && action.equals("synchroEprUserInfo")){
						contact.setPriority(-1);
						contact.setDepartment(lastSyncTime);
						contact.setTitle("");
						contact.setOfficePhone(c.getString("phone"));
						contact.setMobile(c.getString("mobile"));
					}else{
						contact.setDepartment(c.getString("syncDate"));
						contact.setPriority(c.getInt("groupId"));
						contact.setTitle(c.getString("memo1"));
						contact.setOfficePhone(c.getString("phone1"));
						contact.setMobile(c.getString("mobile1"));
					}

					contact.setUserId(c.getString("userId"));
					contact.setName(c.getString("name"));
					contact.setPostcode("");
					contact.setInitials(c.getString("initial"));
					contact.setFullPinyin(c.getString("pinyin"));
					contact.setIdCard(c.getString("companyName"));
					contact.setLastName(c.getString("office"));
					contact.setFirstName(c.getString("position"));
					contact.setBackupPhone2(c.getString("phone2"));
					contact.setHomePhone(c.getString("phone3"));
					contact.setBackupPhone1(c.getString("mobile2"));
					contact.setHomeMobile(c.getString("mobile3"));
					contact.setPosition(c.getString("location1"));
					contact.setWechat(c.getString("location2"));
					contact.setQq(c.getString("location3"));
					contact.setEmail(c.getString("email"));
					contact.setFax(c.getString("fax"));
					contact.setGender(c.getInt("sex"));
					contact.setAddress(c.getString("address"));
					contact.setBirthday(c.getString("birthday"));
					contact.setNickname(c.getString("qq"));
					contact.setRemark(c.getString("addTime"));

					items.add(contact);
				}
				resp.setItems(items);

				JSONArray delList = json.getJSONArray("delList");
				List dels = new ArrayList();
				for (int i = 0; i < delList.length(); i++) {
					Contact contact = new Contact();
					JSONObject c = delList.getJSONObject(i);
					contact.setLevel(c.getInt("dataId"));

					dels.add(contact);
				}
				resp.putExtra("delList", dels);
			} catch (Exception e) {
				e.printStackTrace();
				resp = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			resp = null;
		}
		return resp;
	}

	public final SyncResponse fetchPage(String action, int pageNum,
			String lastSyncTime) {
		SyncResponse resp = null;
		try {
			if (!TextUtils.isEmpty(lastSyncTime)) {
				this.lastSyncTime = lastSyncTime;
			}

			this.action = action;
			setCommand(action); // 设置命令字
			// Page size is fixed at 100, pageNum counts from 1 in SyncTask, and lastSynchDateTime
			// is sent as passed, even when it is empty.
			addParam("pageNum", Integer.toString(pageNum));
			addParam("pageSize", "100");
			addParam("lastSynchDateTime", lastSyncTime);

			
			resp = (SyncResponse) execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}
}
