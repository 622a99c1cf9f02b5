/*
 * Serializable description of an attachment file holding its name, byte size and path. These are
 * given directly or read from a File, and the File constructor also sets fromFile.
 */
package com.garsalia.ytx.v3.image;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;
import java.io.Serializable;

public final class FileItem implements Serializable {
	
	private String name;
	
	private int size;
	
	private String path;
	
	/** 是否从文件添加进去的附件 */
	private boolean fromFile;

	public FileItem(String name, int size, String path) {
		this.name = name;
		this.size = size;
		this.path = path;
	}

	public FileItem(File file) {
		try {
			this.fromFile = true;
			this.name = file.getName();
			this.path = file.getAbsolutePath();
			this.size = (int) file.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return name;
	}

	public String getSizeText(Context context) {
		// Zero or negative sizes show 未知 instead of a formatted size. File.length returns zero for
		// a missing file, so that case ends up here too.
		if (size > 0) {
			return Formatter.formatFileSize(context, size);
		} else {
			return "未知";
		}
	}

	public int getSize() {
		return size;
	}

	public String getPath() {
		return path;
	}

	public boolean isFromFile() {
		return fromFile;
	}
	
}
