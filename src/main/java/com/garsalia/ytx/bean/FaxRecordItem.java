package com.garsalia.ytx.bean;

import java.io.Serializable;

/**
 * One file of a fax record: its server id, name, size as shown, and the two flags that the
 * download asks for it by.
 */
public final class FaxRecordItem implements Serializable {
	private final int fileId;
	private final String fileName;
	private final String size;
	private final String fileFlag;
	private final String tableFlag;

	public FaxRecordItem(int fileId, String fileName, String size, String fileFlag, String tableFlag) {
		this.fileId = fileId;
		this.fileName = fileName;
		this.size = size;
		this.fileFlag = fileFlag;
		this.tableFlag = tableFlag;
	}

	public final int getFileId() {
		return fileId;
	}

	public final String getFileName() {
		return fileName;
	}

	public final String getSize() {
		return size;
	}

	public final String getFileFlag() {
		return fileFlag;
	}

	public final String getTableFlag() {
		return tableFlag;
	}
}
