/*
 * Holds a summary row's title, date, count, rank, remark and note as set, with no parsing or
 * derived values.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;

/**
 * Serializable summary row; rank can be set but has no getter here.
 */
public final class RecordSummary implements Serializable {

	private String title;
	/**
	 * The date is a plain string; no method here parses, formats or compares it.
	 */
	private String date;
	private int count;
	private int rank;
	private String remark;
	private String note;

	/**
	 * Returns note as stored, null when never set.
	 */
	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Returns 0 until setCount runs.
	 */
	public final int getCount() {
		return count;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getRemark() {
		return remark;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

}
