/*
 * Serializable record of one download: name, URL and an int progress, plus a count that starts at
 * 0 and can only be read or cleared by resetCount.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;

public final class DownloadTask implements Serializable
{
	public final String getName()
	{
		return name;
	}

	public final void setProgress(int progress)
	{
		this.progress = progress;
	}
	
	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getUrl()
	{
		return url;
	}

	public final void setUrl(String url)
	{
		this.url = url;
	}

	public final int getCount()
	{
		return count;
	}
	
	public final void resetCount()
	{
		count = 0;
	}
	
	public final int getProgress()
	{
		return progress;
	}

	private String name;
	private String url;
	private int count;
	
	/**
	 * No range check: setProgress stores any int.
	 */
	private int progress;
}
