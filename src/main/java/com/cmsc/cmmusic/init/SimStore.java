/*
 * Keeps one hashed IMSI per SIM slot in a small file so that initialization can be recognised
 * later. Save writes the string as UTF-8 and load reads the whole file back with the same charset;
 * both log I/O errors instead of throwing.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 已初始化的 imsi（散列后）保存在 /data/data/<包名>/cmsc0.si、cmsc1.si，每个卡槽一个文件
 */
class SimStore {

	private static File getFile(Context context, int slot) {
		return new File("/data/data/" + DeviceInfo.getPackageName(context) + "/cmsc" + slot + ".si");
	}

	/** 读不到时为 null */
	static String loadImsi(Context context, int slot) {
		try {
			// A slot that was never saved raises FileNotFoundException, which is an IOException,
			// so load returns null for it.
			InputStream in = new FileInputStream(getFile(context, slot));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			return new String(bos.toByteArray(), "UTF-8");
		} catch (IOException e) {
			Log.e("SDK_LW_CMM", "load imsi failed", e);
			return null;
		}
	}

	static void saveImsi(Context context, String hashedImsi, int slot) {
		try {
			// The file is opened without append, which truncates it, so a save replaces the slot's
			// earlier value.
			OutputStream out = new FileOutputStream(getFile(context, slot));
			out.write(hashedImsi.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Log.e("SDK_LW_CMM", "save imsi failed", e);
		}
	}
}
