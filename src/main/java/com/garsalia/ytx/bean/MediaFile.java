/*
 * Mutable media item record whose setters store values as given; progress is a float while the
 * other numbers are ints.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;

public final class MediaFile implements Serializable
{
	public final int getKind() {
		return kind;
	}
	
	public final void setProgress(float progress)
	{
		// Float, so fractional progress such as 0.5f is kept; the value is not clamped to any
		// range.
		this.progress = progress;
	}

	public final void setRank(int rank)
	{
		// rank has a setter but no getter in this class.
		this.rank = rank;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setKind(int kind)
	{
		this.kind = kind;
	}

	public final void setArtist(String artist)
	{
		this.artist = artist;
	}

	public final String getArtist()
	{
		return artist;
	}

	/**
	 * Stored as given, with no unit conversion or check.
	 */
	public final void setLength(int length)
	{
		this.length = length;
	}
	
	public final void setPath(String path) {
		this.path = path;
	}

	public final int getLength()
	{
		return length;
	}

	/**
	 * Stored as an int, so a size above Integer.MAX_VALUE (2147483647) cannot be held; a long
	 * value must be cast by the caller.
	 */
	public final void setSize(int size)
	{
		this.size = size;
	}

	public final void setCoverUrl(String coverUrl)
	{
		this.coverUrl = coverUrl;
	}
	
	public final String getPath()
	{
		return path;
	}
	
	public final void setSpeed(int speed)
	{
		this.speed = speed;
	}

	public final void setCoverPath(String coverPath)
	{
		this.coverPath = coverPath;
	}

	public final String getCoverUrl()
	{
		return coverUrl;
	}

	public final String getCoverPath()
	{
		return coverPath;
	}

	public final int getSize()
	{
		return size;
	}

	public final float getProgress()
	{
		return progress;
	}

	public final int getSpeed()
	{
		return speed;
	}

	private String artist;              // 艺术家
	private String title;               // 标题
	private String coverUrl;            // 封面地址
	private int rank;
	private int length;                 // 长度
	private int size;                   // 文件大小
	
	/**
	 * Defaults to 0 until setKind; no value range is checked.
	 */
	private int kind;                   // 媒体种类
	private String coverPath;           // 文件封面路径
	private String path;                // 媒体文件路径
	private float progress;             // 进度
	private int speed;                  // 速度
}
