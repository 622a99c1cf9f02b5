/*
 * Static logging switches and wrappers. Each log-level method writes to Android's log only when
 * enabled is true and the message is non-empty. writeToFile appends text to log.txt only when
 * fileEnabled is true. Both switches start false, so nothing is written until a caller sets them.
 */
package com.garsalia.frame.log;

import android.text.TextUtils;
import android.util.Log;

import com.garsalia.frame.common.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志类
 */
public final class Logger {

	/** 调试开关 */
	public static boolean enabled = false;

	/** 写入文件开关 */
	public static boolean fileEnabled = false;

	/**
	 * Checks the tag instead of a message and prints to standard output instead of Log.
	 */
	public static void printLine(String tag) {
		if (enabled && !TextUtils.isEmpty(tag)) {
			System.out.println(tag);
		}
	}

	public static void verbose(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg)) {
			Log.v(tag, msg);
		}
	}

	/**
	 * Synchronized, so concurrent writers cannot interleave appends or race the size check. No
	 * newline is added, so callers include their own.
	 */
	public static synchronized void writeToFile(String msg) {
		if (!fileEnabled) {
			return;
		}

		FileWriter fWriter = null;
		try {
			File file = FileUtils
					.getDirectory(new String[] { "/JXT/log/" });
			file = new File(file, "log.txt");
			// 文件超过5M后删除重建 5 * 1024 * 1024 = 5242880
			if (file.exists() && file.length() > 5242880) {
				file.delete();
			}
			fWriter = new FileWriter(file, true);
			fWriter.write(msg);
			fWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fWriter != null) {
				try {
					fWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg)) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg)) {
			Log.i(tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg)) {
			Log.w(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (enabled && !TextUtils.isEmpty(msg)) {
			Log.e(tag, msg);
		}
	}
}
