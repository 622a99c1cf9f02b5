/*
 * Serializable group record that fromJson fills from a JSON object; afterwards only groupName and
 * avatar have setters.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;

import org.json.JSONObject;

public final class GroupInfo implements Serializable
{

	public static GroupInfo fromJson(JSONObject jsonObject)
	{
		GroupInfo item = new GroupInfo();
		
		// All five keys must be present with convertible values; a missing key, an unconvertible
		// value or a null jsonObject throws, and the catch returns null instead of a partly filled
		// item.
		try
		{
			item.id = jsonObject.getInt("id");
			item.groupId = jsonObject.getString("groupId");
			item.userIds = jsonObject.getString("userIds");
			item.groupName = jsonObject.getString("groupName");
			item.groupType = jsonObject.getInt("groupType");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			item = null;
		}
		
		return item;
	}
	
	public final int getGroupType()
	{
		return groupType;
	}

	public final void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public final void setAvatar(byte[] avatar)
	{
		this.avatar = avatar;
	}

	public final int getId()
	{
		return id;
	}

	public final String getGroupId()
	{
		return groupId;
	}

	public final String getGroupName()
	{
		return groupName;
	}

	public final String getUserIds()
	{
		return userIds;
	}

	public final int getMemberCount()
	{
		return memberCount;
	}

	public final byte[] getAvatar()
	{
		return avatar;
	}

	public final String getNotice()
	{
		return notice;
	}

	public final String getCreateTime()
	{
		return createTime;
	}

	public final String getUpdateTime()
	{
		return updateTime;
	}

	private int id;
	private String groupId;
	private String userIds;
	private String groupName;
	/**
	 * memberCount, notice, createTime and updateTime are not read by fromJson and have no setters,
	 * so they keep their defaults (0 or null).
	 */
	private int memberCount;
	private byte[] avatar;
	private String notice;
	private String createTime;
	private String updateTime;
	
	private int groupType;
}
