/*
 * Paged sync reply holding the page data, the server's sync time, the parsed items and a
 * string-keyed map of extras such as the deleted list.
 */
package com.garsalia.ytx.storage;

import java.util.HashMap;
import java.util.List;

/**
 * 同步回应数据
 * 
 */
public final class SyncResponse extends ApiResponse {

	private int pageNum;
	private int pageSize;
	private int pageCount;
	private int total;
	private String synchDateTime;
	private List items;
	/**
	 * Raw map, so callers cast what they get back, as SyncHandler casts delList to List.
	 */
	private HashMap extras = new HashMap();

	public final void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public final void setSynchDateTime(String synchDateTime) {
		this.synchDateTime = synchDateTime;
	}

	public final void putExtra(String k, Object v) {
		this.extras.put(k, v);
	}

	public final void setItems(List beanList) {
		items = beanList;
	}

	public final Object getExtra(String k) {
		return this.extras.get(k);
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * Stays 0 when no paging was parsed, as for an error-marked reply, and that ends SyncTask's
	 * page loop.
	 */
	public final int getPageCount() {
		return pageCount;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final List getItems() {
		return items;
	}

	public final String getSynchDateTime() {
		return synchDateTime;
	}
}
