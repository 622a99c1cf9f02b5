/*
 * Builds and sends a contact sync request and decodes its JSON payloads. fetch creates an empty
 * SyncResponse, adds session and version parameters, and passes the request to a RequestTask. That
 * task's error path is FailureHandler and its JSON path is ResponseCallback, and both write into
 * the same response object. ResponseCallback reads the type given to the constructor to choose
 * between the static parsers parseGroups and parseContacts or the other payload layouts.
 */
package com.garsalia.ytx.v2.contactsync;

import android.text.TextUtils;

import com.garsalia.frame.JYApplication;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OptionItem;
import com.garsalia.ytx.bean.ProgressState;
import com.garsalia.ytx.net.http.RequestParams2;
import com.garsalia.ytx.net.http.RequestTask;
import com.garsalia.ytx.prefs.ImageStringCodec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncRequest {
	
	/**
	 * Selects the payload layout ResponseCallback expects: 1 for groups, 3 for paged contacts with
	 * deletions, 4 for the ScoreEntry list, and anything else for paging fields only.
	 */
	int type;
	
	public SyncRequest(int type){
		this.type = type;
	}
	
	/**
	 * Returns the same object the callbacks write into, so its success flag and data reflect the
	 * reply only after one of them has run.
	 */
	public SyncResponse fetch(String url, RequestParams2 params){
		final SyncResponse response = new SyncResponse();
		
		final RequestTask saveTask = new FailureHandler(this, response);
		
		// The session id is read from the application's user info each time fetch is called.
		params.put("sessionId", JYApplication.getInstance().userInfo.getSessionId());
		params.put("key", "YOUR_APP_KEY");
		params.put("version", "2");
		saveTask.request(url, params, new ResponseCallback(this, response));
		return response;
	}
	
	/**
	 * Reads dataList into OptionItem entries, using id as the code and groupName as the name, and
	 * stores them with setChanges. A missing field throws JSONException, which ResponseCallback's
	 * catch turns into a parse failure.
	 */
	static void parseGroups(SyncResponse response, JSONObject object) throws JSONException{
		List<OptionItem> list = new ArrayList<OptionItem>();
		
		JSONArray dataList = object.getJSONArray("dataList");
		for(int count=0; count<dataList.length(); count++){
			OptionItem optionItem = new OptionItem();
			
			JSONObject body = dataList.getJSONObject(count);
			optionItem.setCode(body.getInt("id"));
			optionItem.setName(body.getString("groupName"));
			
			// Entries with an empty name are dropped; for example, entries named A, empty and B
			// yield two items.
			if(!TextUtils.isEmpty(optionItem.getName())){
				list.add(optionItem);
			}
		}
		
		response.setChanges(list);
	}
	
	/**
	 * Reads each dataList entry into a Contact and each delList entry into a ProgressState, and
	 * stores them with setContacts and setGroups. Every field uses a getter that throws on a
	 * missing key, so one incomplete entry aborts the whole parse.
	 */
	static void parseContacts(SyncResponse response, JSONObject object) throws JSONException{
		JSONArray dataList = object.getJSONArray("dataList");
		List<Contact> list = new ArrayList<Contact>();
		for(int count=0; count<dataList.length(); count++){
			Contact contact = new Contact();
			
			JSONObject body = dataList.getJSONObject(count);
			contact.setLevel(body.getInt("id"));
			// Title and postcode are set to empty strings rather than read from the reply.
			contact.setTitle("");
			contact.setOfficePhone(body.getString("phone"));
			contact.setMobile(body.getString("mobile"));
			contact.setUserId(body.getString("userId"));
			contact.setName(body.getString("name"));
			contact.setPostcode("");
			contact.setInitials(body.getString("initial"));
			contact.setFullPinyin(body.getString("pinyin"));
			contact.setIdCard(body.getString("companyName"));
			contact.setLastName(body.getString("office"));
			contact.setAge(body.getInt("officeId"));
			contact.setFirstName(body.getString("position"));
			contact.setBackupPhone2(body.getString("phone2"));
			contact.setHomePhone(body.getString("phone3"));
			contact.setBackupPhone1(body.getString("mobile2"));
			contact.setHomeMobile(body.getString("mobile3"));
			contact.setPosition(body.getString("location1"));
			contact.setWechat(body.getString("location2"));
			contact.setQq(body.getString("location3"));
			
			contact.setEmail(body.getString("email"));
			contact.setFax(body.getString("fax"));
			
			contact.setGender(body.getInt("sex"));
			contact.setAddress(body.getString("address"));
			contact.setBirthday(body.getString("birthday"));
			contact.setNickname(body.getString("qq"));
			
			String headImage = body.getString("headImgByte");
			// The photo is decoded only when headImgByte is non-empty; otherwise it stays unset.
			if(!TextUtils.isEmpty(headImage)){
				contact.setPhoto(ImageStringCodec.decode(headImage));
			}
			contact.setNameIndex(body.getString("headImage"));

			list.add(contact);
		}
		
		// Contacts are stored before delList is read, so if delList is missing the response keeps
		// its contacts while the catch marks failure.
		response.setContacts(list);
		
		JSONArray deletions = object.getJSONArray("delList");

		List<ProgressState> list2 = new ArrayList<ProgressState>();
		for(int count=0; count<deletions.length(); count++){
			JSONObject body = deletions.getJSONObject(count);
			ProgressState progressState = new ProgressState();
			// Each deletion entry is marked done and carries its dataId as the count.
			progressState.markDone();
			progressState.setCount(body.getInt("dataId"));
			
			list2.add(progressState);
		}
		
		response.setGroups(list2);
	}
}
