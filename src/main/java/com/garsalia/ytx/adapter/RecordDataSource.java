/*
 * Implemented by the call and meeting record adapters: loadRecords requests data, getRecord reads
 * a row, setRecords replaces the rows.
 */
package com.garsalia.ytx.adapter;

import com.garsalia.ytx.bean.Promotion;

import java.util.List;

public  interface RecordDataSource {

	public abstract void loadRecords(boolean refresh);

	public abstract Promotion getRecord(int pos);

	public void setRecords(List<Promotion> records);
}
