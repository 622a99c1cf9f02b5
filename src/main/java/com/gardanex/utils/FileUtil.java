package com.gardanex.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作类
 */
public class FileUtil {

	/**
	 * 将InputStream 转 byte[]
	 * @param in	传入参数InputStream
	 * @return		返回byte[]
	 * @throws IOException IO异常
	 */
	public static byte[] InputStreamToByte(InputStream in) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int byteread;
		byte[] buffer = new byte[1024];
		// Reads until end of stream. Each write uses only the byteread bytes that were actually
		// filled.
		while (-1 != (byteread = in.read(buffer, 0, buffer.length))) {
			bytestream.write(buffer, 0, byteread);
		}
		byte[] data = bytestream.toByteArray();
		bytestream.close();
		return data;
	}

	/**
	 * 创建文件（全路径，包含目录）
	 * @param fileName 文件名
	 * @return	返回File
	 * @throws IOException IO异常
	 */
	public static File createFile(String fileName) throws IOException {
		String[] needMkDir = fileName.split("/");
		// Directories are always built from the root, so a relative fileName has its folders
		// created under "/" and not under the working directory.
		String tmpDir = "/";
		// Only the middle segments become directories. Index 0 is skipped because an absolute path
		// splits to a leading empty string, and the last segment is the file itself. For
		// "/a/b/c.txt" this creates "/a/" and then "/a/b/".
		for (int i = 1; i < needMkDir.length - 1; i++) {
			tmpDir += needMkDir[i] + "/";
			if (!FileUtil.exit(tmpDir)) {
				new File(tmpDir).mkdirs();
			}
		}
		File file = new File(fileName);
		// The result is ignored, so an existing file is left as it is and is not an error.
		file.createNewFile();
		return file;
	}

	/**
	 * 判断Path是否存在
	 * @param path 文件路径
	 * @return 返回true表示存在，false表示不存在
	 */
	public static boolean exit(String path) {
		File target = new File(path);
		return target.exists();
	}

	/**
	 * 读文件到内存
	 * @param path 文件路径
	 * @return 返回byte[]
	 * @throws IOException IO异常
	 */
	public static byte[] readFileBytes(String path) throws IOException {
		// A missing path returns null instead of throwing, so callers must check for null.
		if (FileUtil.exit(path)) {
			FileInputStream fis = new FileInputStream(new File(path));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024 * 10];
			int length;
			while ((length = fis.read(buf)) != -1) {
				baos.write(buf, 0, length);
			}
			// The stream is closed only on success. If read throws, fis is left open.
			fis.close();
			return baos.toByteArray();
		} else {
			return null;
		}
	}

	/**
	 * 内存写入文件
	 * @param data byte[]
	 * @param file 文件
	 * @throws IOException IO异常
	 */
	public static void writeFileBytes(byte[] data, File file) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(data);
		fos.close();
	}

	/**
	 * 内存写入文件
	 * @param data byte[]
	 * @param path 文件路径
	 * @throws IOException IO异常
	 */
	public static void writeFileBytes(byte[] data, String path) throws IOException {
		File file = new File(path);
		// An existing file is deleted before writing, and FileOutputStream recreates it. A missing
		// file has its parent directories made first.
		if (FileUtil.exit(path)) {
			file.delete();
		} else {
			FileUtil.createFile(path);
		}

		FileOutputStream fos = new FileOutputStream(file);
		fos.write(data);
		fos.close();
	}

	/**
	 * 文件IO写入
	 * @param path 文件路径
	 * @param src  Input
	 * @return 文件File
	 * @throws IOException IO异常
	 */
	public static File writeFileIO(String path, InputStream src) throws IOException {
		File file = new File(path);
		if (FileUtil.exit(path)) {
			file.delete();
		} else {
			FileUtil.createFile(path);
		}

		OutputStream out = new FileOutputStream(file);
		byte[] b = new byte[1024 * 10];
		int length;
		while ((length = src.read(b)) != -1) {
			out.write(b, 0, length);
		}
		out.flush();
		out.close();
		// The caller's input stream is closed here as well, so it cannot be reused after this
		// call.
		src.close();
		return file;
	}

}
