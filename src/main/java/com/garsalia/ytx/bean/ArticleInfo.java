/*
 * Mutable article record whose setters store each value as given and whose getters return it
 * unchanged, with no null checks or defaults.
 */
package com.garsalia.ytx.bean;

public final class ArticleInfo
{

	public final String getCode()
	{
		return code;
	}

	/**
	 * type is a plain int with no range check.
	 */
	public final void setType(int i)
	{
		type = i;
	}

	public final void setCode(String s)
	{
		code = s;
	}

	public final String getIcon()
	{
		return icon;
	}

	public final void setCount(int i)
	{
		count = i;
	}

	public final void setRemark(String s)
	{
		remark = s;
	}

	public final int getType()
	{
		return type;
	}

	/**
	 * Level, like remark, can be written but has no getter in this class, so the value only
	 * travels with the object itself.
	 */
	public final void setLevel(int i)
	{
		level = i;
	}

	public final void setIcon(String s)
	{
		icon = s;
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setTitle(String s)
	{
		title = s;
	}

	public final int getCount()
	{
		return count;
	}

	public final void setSummary(String s)
	{
		summary = s;
	}

	public final String getSummary()
	{
		return summary;
	}

	public final void setAuthor(String s)
	{
		author = s;
	}

	public final String getAuthor()
	{
		return author;
	}

	public final void setUrl(String s)
	{
		url = s;
	}

	public final String getUrl()
	{
		return url;
	}

	private String title;            // 题目
	private int type;                // 所属种类
	private String code;
	/**
	 * count, like type and level, stays 0 until its setter is called.
	 */
	private int count;
	private int level;               // 优先级
	private String summary;          // 摘要
	private String author;           // 作者
	private String remark;           // 备注
	private String url;
	private String icon;             // 图标        
}
