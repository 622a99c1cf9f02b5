package com.garsalia.ytx.v3.filechoose;

import java.io.File;

/**
 * What a file is, told by its name.
 */
public final class FileTypes {
	/** The extension of the file's name with its dot, as in ".jpg"; empty when the name has none. */
	public static String getExtension(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}
}
