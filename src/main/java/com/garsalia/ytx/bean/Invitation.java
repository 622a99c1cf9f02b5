/*
 * Serializable invitation record built mainly by fromJson from a JSON object. fromJson reads the
 * top-level fields, then, when a non-blank "content" string is present, parses that string as a
 * second JSON object and takes content, sendId, sendName and updateTime from it. tag, note and
 * members are never set by fromJson and change only through their setters.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Invitation implements Serializable {

	private int id;
	private int eprId;
	private String userId;
	private String userName;
	private String title;
	private String memo;
	private String customName;
	private int customId;
	private String addTime;
	private int inviteType;
	private String tag;
	private String content;
	private String sendId;
	private String sendName;
	private String updateTime;
	private String note;
	private List<Contact> members;

	/**
	 * Throws JSONException if a required key is missing or has the wrong type, so no partly filled
	 * Invitation is returned; for example an id given as the text "abc" fails at getInt.
	 */
	public static Invitation fromJson(JSONObject param) throws JSONException {
		Invitation model = new Invitation();

		model.id = param.getInt("id");
		model.eprId = param.getInt("eprId");
		model.userId = param.getString("userId");
		model.userName = param.getString("userName");
		model.title = param.getString("title");
		model.memo = param.getString("memo");
		model.customName = param.getString("customName");
		model.customId = param.getInt("customId");
		model.addTime = param.getString("addTime");

		model.inviteType = param.getInt("inviteType");

		// "content" holds a nested JSON object with the reply details
		if (!param.isNull("content")
				&& param.getString("content").trim().length() != 0) {
			// isNull is true for both an absent key and JSON null, and the trim check skips
			// whitespace-only text, so the parser only sees non-blank input; it still throws if
			// that text is not a JSON object.
			String content = param.getString("content");
			JSONObject json = new JSONObject(content);
			// The outer content value is replaced by the inner object's content; when the block is
			// skipped, content, sendId, sendName and updateTime stay null.
			model.content = json.getString("content");
			model.sendId = json.getString("sendId");
			model.sendName = json.getString("sendName");
			model.updateTime = json.getString("updateTime");
		}
		return model;
	}

	public final List<Contact> getMembers() {
		return members;
	}

	public final void setCustomId(int customId) {
		this.customId = customId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setMembers(List<Contact> members) {
		this.members = members;
	}

	public final String getContent() {
		return content;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final int getCustomId() {
		return customId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setInviteType(int inviteType) {
		this.inviteType = inviteType;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setMemo(String memo) {
		this.memo = memo;
	}

	public final int getId() {
		return id;
	}

	public final void setCustomName(String customName) {
		this.customName = customName;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getTitle() {
		return title;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getMemo() {
		return memo;
	}

	public final String getCustomName() {
		return customName;
	}

	public final String getAddTime() {
		return addTime;
	}

	public final int getInviteType() {
		return inviteType;
	}

	public final String getTag() {
		return tag;
	}

	public final String getSendName() {
		return sendName;
	}

	public final String getUpdateTime() {
		return updateTime;
	}
}
