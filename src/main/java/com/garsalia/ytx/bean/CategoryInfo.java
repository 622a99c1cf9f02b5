/*
 * Mutable category record pairing an int id and a name with a PostKind value (State or Dynamic).
 */
package com.garsalia.ytx.bean;

public final class CategoryInfo
{
	public final PostKind getType()
	{
		return type;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final void setType(PostKind type)
	{
		this.type = type;
	}

	public final void setId(int id)
	{
		this.id = id;
	}

	public final int getId()
	{
		return id;
	}

	/**
	 * description can be set but has no getter in this class.
	 */
	public final void setDescription(String description)
	{
		this.description = description;
	}

	public final String getName()
	{
		return name;
	}

	private int id;
	private String name;
	private String description;
	private PostKind type;
}
