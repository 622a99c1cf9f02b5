/*
 * Serializable share record with a title, description, image and link URLs, share text and four
 * int fields; every getter returns its field as stored, including null.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;

public final class ShareInfo implements Serializable
{

	public final String getTitle()
	{
		return title;
	}

	/**
	 * sortIndex, count, status and priority all default to 0 until their setters are called.
	 */
	public final void setSortIndex(int sortIndex)
	{
		this.sortIndex = sortIndex;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final String getDescription()
	{
		return description;
	}

	public final void setCount(int count)
	{
		this.count = count;
	}
	
	public final void setDescription(String description)
	{
		this.description = description;
	}

	public final String getImageUrl()
	{
		return imageUrl;
	}

	public final void setStatus(int status)
	{
		this.status = status;
	}

	/**
	 * imageUrl and linkUrl are kept as plain strings with no validation or parsing.
	 */
	public final void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public final String getLinkUrl()
	{
		return linkUrl;
	}
	
	public final void setPriority(int priority)
	{
		this.priority = priority;
	}

	public final void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}

	/**
	 * shareText is stored apart from title and description; no getter combines them.
	 */
	public final String getShareText()
	{
		return shareText;
	}

	public final void setShareText(String shareText)
	{
		this.shareText = shareText;
	}

	public final int getSortIndex()
	{
		return sortIndex;
	}

	public final int getCount()
	{
		return count;
	}

	public final int getStatus()
	{
		return status;
	}

	public final int getPriority()
	{
		return this.priority;
	}
	
	private String title;                   // 标题
	private String description;             // 简短描述
	private String imageUrl;                // 图片地址
	private String linkUrl;                 // 链接地址
	private String shareText;               // 分享的文本
	private int sortIndex;                  // 排序序号
	private int count;                      // 计数
	private int status;                     // 状态
	private int priority;					// 优先级
}
