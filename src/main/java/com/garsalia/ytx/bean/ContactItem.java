/*
 * Serializable entry of a contact detail, holding an id, type, titles, content, URL, sort order,
 * status and counters. label and data are stored as given but come back through
 * WorkHelper.formatDateOnly; every other getter returns its field unchanged.
 */
package com.garsalia.ytx.bean;

import com.garsalia.ytx.prefs.WorkHelper;

import java.io.Serializable;

public final class ContactItem implements Serializable
{

	public final String getTitle()
	{
		return title;
	}

	public final void setScore(int score)
	{
		this.score = score;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final int getScore()
	{
		return score;
	}

	public final void setStatus(int status)
	{
		this.status = status;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}

	public final String getLabel()
	{
		// Every read reformats the stored label through formatDateOnly; the raw text cannot be
		// read back from this class.
		return WorkHelper.formatDateOnly(label);
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	public final void setUrl(String url)
	{
		this.url = url;
	}

	public final String getUrl()
	{
		return url;
	}

	public final void setFlag(int flag)
	{
		this.flag = flag;
	}

	public final void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public final String getSubtitle()
	{
		return subtitle;
	}

	/**
	 * type and flag have setters only; nothing in this class reads them.
	 */
	public final void setType(int type)
	{
		this.type = type;
	}

	public final void setContent(String content)
	{
		this.content = content;
	}

	public final int getStatus()
	{
		return status;
	}

	public final void setSortOrder(int sortOrder)
	{
		// Plain int with no range or uniqueness check; the class itself never compares entries by
		// it.
		this.sortOrder = sortOrder;
	}

	public final void setData(String data)
	{
		this.data = data;
	}

	public final String getContent()
	{
		return content;
	}

	public final void setItemId(int itemId)
	{
		this.itemId = itemId;
	}

	public final int getCount()
	{
		return count;
	}

	public final String getData()
	{
		// Same as getLabel: data passes through formatDateOnly on each read, so callers never see
		// the stored string itself.
		return WorkHelper.formatDateOnly(data);
	}

	public final int getSortOrder()
	{
		return sortOrder;
	}

	public final int getItemId()
	{
		return itemId;
	}

	private int itemId;               // 项目编号
	private int type;                 // 项目类型
	private int score;
	private String content;           // 项目内容
	private String title;             // 项目标题
	private String subtitle;          // 项目副标题
	private String url;               // 相关链接
	private int sortOrder;            // 排序码
	private int status;               // 状态
	private String data;
	private String label;             // 标签
	private int flag;                 // 标记
	private int count;                // 计数
}
