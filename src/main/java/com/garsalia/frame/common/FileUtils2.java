/*
 * Holds external storage and app files directory paths built from a Context, and offers a static
 * byte-for-byte file copy.
 */
package com.garsalia.frame.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils2 {
	private Context context;
	private String sdcardRoot;
	private String filesRoot;
	
	public FileUtils2(Context context) {
		this.context = context;
		this.sdcardRoot = Environment.getExternalStorageDirectory()
				.getPath() + "//";
		this.filesRoot = this.context.getFilesDir().getPath() + "//";
	}
	public static boolean copyFile(File sourceFile, File targetFile) throws IOException {
		boolean result = false;
		// Returns false without opening either file when either path is a directory.
		if (sourceFile.isDirectory() || targetFile.isDirectory()) {
			return result;
		}

		// Opening the output truncates an existing target; IOExceptions from opening, reading or
		// writing propagate to the caller.
		final FileInputStream in = new FileInputStream(sourceFile);
		final FileOutputStream out = new FileOutputStream(targetFile);
		final byte[] buf = new byte[1024];

		int len;

		while ((len = in.read(buf)) != -1)
			out.write(buf, 0, len);

		out.flush();
		out.close();
		in.close();

		result = true;
		return result;
	}
}
