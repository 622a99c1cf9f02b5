/*
 * Serializable scored entry with a position, label, score, version and note; the two-argument
 * constructor sets position and label only, leaving score and version at 0 and note null.
 */
package com.garsalia.ytx.bean;

import android.text.TextUtils;

import java.io.Serializable;

public final class ScoreEntry implements Serializable
{
	
	public ScoreEntry()
	{
	}
	
	public ScoreEntry(int _position, String _label)
	{
		position = _position;
		label = _label;
	}
	
	public final int getScore()
	{
		return score;
	}

	public final void setScore(int score)
	{
		this.score = score;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}

	public final String getLabel()
	{
		// getLabel maps null and "" to "", while getNote returns null when unset.
		return TextUtils.isEmpty(label) ? "" : label;
	}

	public final void setPosition(int position)
	{
		this.position = position;
	}

	public final void setNote(String note)
	{
		this.note = note;
	}

	public final String getNote()
	{
		return note;
	}

	public final void setVersion(int version)
	{
		this.version = version;
	}

	public final int getPosition()
	{
		return position;
	}

	public final int getVersion()
	{
		return version;
	}

	private int position;
	private String label;
	private int score;
	private int version;
	private String note;
}
