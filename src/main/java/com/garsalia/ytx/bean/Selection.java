/*
 * Tracks a selection's position, name and count.
 */
package com.garsalia.ytx.bean;

public final class Selection
{
	
	public final int getPosition()
	{
		return position;
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final void reset()
	{
		// Puts position to -1, while a new object starts at 0; position has no setter, so 0 and -1
		// are its only values.
		position = -1;
	}
	
	public final String getName()
	{
		return name;
	}

	public final int getCount()
	{
		return count;
	}

	private int position;   // 当前选择位置
	private String name;    // 当前选择名字
	private int count;      // 当前选择数量
}
