package com.garsalia.ytx.bean;

import java.io.Serializable;

/**
 * A remark kept for a customer: its id, the time it was written and its text.
 */
public final class RemarkBean implements Serializable {
	private int id;
	private String time;
	private String content;

	public final int getId() {
		return id;
	}

	public final String getTime() {
		return time;
	}

	public final String getContent() {
		return content;
	}
}
