package com.garsalia.ytx.prefs;

import com.garsalia.messaging.R;

import java.util.Locale;

/**
 * 附件文件类型与大小的转换
 */
public final class CodeConverter {

	private CodeConverter() {
	}

	/**
	 * File type code from the name's extension, case ignored: 1 image, 2 Word document, 3
	 * spreadsheet, 4 presentation, 5 PDF, 6 text, 7 audio, 8 video, 9 archive, 0 anything else
	 * (also a null name or one without an extension).
	 */
	public static int getFileType(String fileName) {
		if (fileName == null || fileName.lastIndexOf('.') < 0) {
			return 0;
		}
		String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		String[][] types = {
				{ "jpg", "jpeg", "png", "gif", "bmp", "webp" },
				{ "doc", "docx", "wps" },
				{ "xls", "xlsx", "et", "csv" },
				{ "ppt", "pptx", "dps" },
				{ "pdf" },
				{ "txt", "log" },
				{ "mp3", "amr", "wav", "aac", "m4a" },
				{ "mp4", "3gp", "avi", "mov", "wmv", "mkv" },
				{ "zip", "rar", "7z", "gz", "tar" } };
		for (int i = 0; i < types.length; i++) {
			for (String candidate : types[i]) {
				if (candidate.equals(ext)) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	private static final int[] TYPE_ICONS = { R.drawable.file_type_other, R.drawable.file_type_image,
			R.drawable.file_type_word, R.drawable.file_type_excel, R.drawable.file_type_ppt, R.drawable.file_type_pdf,
			R.drawable.file_type_text, R.drawable.file_type_audio, R.drawable.file_type_video, R.drawable.file_type_zip };

	private static final String[] MIME_TYPES = { "*/*", "image/*", "application/msword", "application/vnd.ms-excel",
			"application/vnd.ms-powerpoint", "application/pdf", "text/plain", "audio/*", "video/*", "application/zip" };

	/**
	 * The icon of a file type code from getFileType, for a list row (2) or a file's own page (3);
	 * both sizes show the same image, scaled by its view.
	 */
	public static int getFileTypeIcon(int fileType, int size) {
		return TYPE_ICONS[fileType >= 0 && fileType < TYPE_ICONS.length ? fileType : 0];
	}

	/** The MIME type that opens a file of this type code in another app. */
	public static String getMimeType(int fileType) {
		return MIME_TYPES[fileType >= 0 && fileType < MIME_TYPES.length ? fileType : 0];
	}

	/**
	 * A byte count for display, e.g. 512 gives "512B", 1536 gives "1.5KB" and 3145728 gives
	 * "3.0MB".
	 */
	public static String formatFileSize(int bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		if (bytes < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", bytes / 1024f);
		}
		if (bytes < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
		}
		return String.format(Locale.US, "%.1fGB", bytes / (1024f * 1024f * 1024f));
	}
}
