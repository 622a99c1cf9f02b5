/*
 * Holds an id, title and Intent fixed at construction; there are no setters, and getIntent returns
 * the same Intent object that was passed in.
 */
package com.garsalia.ytx.bean;

import android.content.Intent;

public final class ShortcutItem {

	private int id;
	private String title;
	private Intent intent;

	public ShortcutItem(int id, String title, Intent intent) {
		this.id = id;
		this.title = title;
		this.intent = intent;
	}

	public final int getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final Intent getIntent() {
		return intent;
	}
}
