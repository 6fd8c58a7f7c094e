/*
 * Turns bytes into a lowercase MD5 hex string.
 */
package com.calranex.ring.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算数据的哈希值，用作缩略图地址的文件名。
 */
public class StringHasher {
	
	/**
	 * Lowercase MD5 hex of the data, always 32 characters.
	 */
	public String hash(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// OR-ing 0x100 forces three hex digits, so dropping the first keeps a leading
				// zero: byte 0x0A gives "10a", then "0a".
				hex.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
	
}
