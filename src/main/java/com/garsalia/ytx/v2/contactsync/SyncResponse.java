/*
 * Holds one sync request's parsed result: success and finished flags, a current and a next token,
 * paging counts, lists of contacts, changes, deletions and groups, and a per-instance extras
 * Bundle. SyncTask reads the flags, pageCount, both tokens and the contact, change and group
 * lists. Those lists may be null, and SyncTask checks them before use.
 */
package com.garsalia.ytx.v2.contactsync;

import android.os.Bundle;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OptionItem;
import com.garsalia.ytx.bean.ProgressState;
import com.garsalia.ytx.bean.ScoreEntry;

import java.util.List;

/**
 * 网络同步请求返回的对象
 */
public final class SyncResponse {
	private boolean success;
	private boolean finished;
	private String token;
	private int total;
	private int pageSize;
	private int pageCount;
	private String nextToken;
	private List<Contact> contacts;
	private List<OptionItem> changes;
	private List<ScoreEntry> deletions;
	private List<ProgressState> groups;
	public Bundle extras = new Bundle();

	/**
	 * SyncTask uses this as its page loop bound; 0 or less ends the loop after the current page
	 * and stops progress updates.
	 */
	public final int getPageCount() {
		return pageCount;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final void setNextToken(String nextToken) {
		this.nextToken = nextToken;
	}

	public final void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public final void setSuccess(boolean success) {
		this.success = success;
	}

	public final String getNextToken() {
		return nextToken;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final void setChanges(List<OptionItem> changes) {
		this.changes = changes;
	}
	
	public final List<Contact> getContacts() {
		return contacts;
	}

	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public final void setGroups(List<ProgressState> groups) {
		this.groups = groups;
	}

	public final List<OptionItem> getChanges() {
		return changes;
	}
	
	public final void setDeletions(List<ScoreEntry> deletions) {
		this.deletions = deletions;
	}

	public final boolean isSuccess() {
		return success;
	}
	
	/**
	 * Never returns null; SyncTask also uses this text as the error message when a request fails.
	 */
	public final String getToken() {
		return token == null ? "" : token;
	}

	public final List<ProgressState> getGroups() {
		return groups;
	}

	public final boolean isFinished() {
		return finished;
	}

	/**
	 * One-way: nothing here sets finished back to false.
	 */
	public final void markFinished() {
		finished = true;
		
	}
	
}
