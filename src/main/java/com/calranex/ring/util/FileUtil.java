/*
 * Holds the app's storage layout under the external storage root and small file helpers for
 * sizing, creating paths, copying and deleting. The directory constants all end with "/", which
 * createFilePath relies on when it appends an id and suffix directly.
 */
package com.calranex.ring.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * Resolved once at class load from external storage, so every derived directory below shares
	 * this root.
	 */
	public static final String externalPath = Environment.getExternalStorageDirectory().getPath();
	public static final String appDir = externalPath + "/Ring/"; // 应用根目录
	public static final String downloadDir = appDir + "download/"; // 下载目录
	public static final String contentDir = appDir + "content/"; // 内容目录
	public static final String bufferDir = appDir + "buffer/"; // 缓冲目录
	public static final String ringDir = appDir + "ring/"; // 铃音目录
	public static final String cacheDir = appDir + "cache/"; // 缓存目录

	/**
	 * Returns 0 both for a missing file and on any error, so 0 cannot tell an empty file from an
	 * absent one.
	 */
	public static long getFileSize(String filePath) {
		long size = 0;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				size = file.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Joins the parts with no separator, so createFilePath(ringDir, "42", ".mp3") gives
	 * ".../Ring/ring/42.mp3"; creates the parent directories but not the file itself, and returns
	 * null for a blank id or any exception.
	 */
	public static String createFilePath(String dirPath, String id, String suffix) {
		String filePath = null;
		try {
			if (!StringUtil.isBlank(id)) {
				filePath = new StringBuilder(dirPath).append(id).append(suffix).toString();
				File file = new File(filePath);
				if (!file.exists()) {
					File dir = file.getParentFile();
					if (!dir.exists()) {
						dir.mkdirs();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			filePath = null;
		}
		return filePath;
	}

	public static boolean deleteFile(File file) {
		if (file.exists() && file.isFile()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * Copies in 1024-byte chunks and closes both streams whether or not the copy succeeds, so
	 * callers must not use either stream afterwards; true only when the whole copy and flush
	 * finish.
	 */
	public static boolean copyStream(InputStream input, OutputStream output) {
		try {
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = input.read(buffer)) > 0) {
				output.write(buffer, 0, len);
			}
			output.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * The target comes first and is overwritten, not appended to; streams are closed in the
	 * finally block as in copyStream.
	 */
	public static boolean copyFile(String target, String source) {

		InputStream input = null;
		OutputStream output = null;
		try {
			input = new FileInputStream(source);
			output = new FileOutputStream(target, false);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = input.read(buffer)) > 0) {
				output.write(buffer, 0, len);
			}
			output.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	public static boolean isFileExists(String filePath) {
		try {
			if (!StringUtil.isBlank(filePath)) {
				File file = new File(filePath);
				// Directories report false here, because only regular files count.
				return file.exists() && file.isFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean deleteFilePath(String filePath) {
		// A null or empty path counts as already deleted and returns true, while an existing
		// directory returns false.
		if (filePath == null || filePath.length() == 0) {
			return true;
		}
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			return file.delete();
		}
		return false;
	}

}
