/*
 * Serializable holder for an announcement's name, title and description; getTitle and
 * getDescription return "" instead of null.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;

public final class Announcement implements Serializable
{
	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final int getCount()
	{
		return count;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	public final void resetCount()
	{
		count = 0;
	}
	
	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final String getDescription()
	{
		return description == null ? "" : description;
	}

	public final String getTitle() 
	{
		return title == null ? "" : title;
	}

	/**
	 * Starts at 0 and has no setter, so within this class it can only be read or put back to 0
	 * through resetCount.
	 */
	private int count = 0;    // 计数
	private String name;      // 名字
	private String title;     // 标题
	private String description;    // 简洁描述
}
