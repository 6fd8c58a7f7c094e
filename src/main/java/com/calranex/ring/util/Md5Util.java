/*
 * Produces uppercase hex MD5 digests of strings.
 */
package com.calranex.ring.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Md5Util {
	
	/**
	 * Each byte is masked to 0–255 and padded to two digits, so 0x0A becomes "0A" and the result
	 * is always 32 characters; null input gives null.
	 */
	public static String toMd5Hex(String data) {
		String result = null;
		if (null != data) {
			byte[] byteValue = md5Bytes(data);
			if (null != byteValue) {
				StringBuilder hexValue = new StringBuilder();
				for (int i = 0; i < byteValue.length; i++) {
					int value = byteValue[i] & 0xFF;
					if (value < 16) {
						hexValue.append("0");
					}
					hexValue.append(Integer.toHexString(value));
				}
				result = hexValue.toString().toUpperCase(Locale.CHINA);
			}
		}
		return result;
	}
	
	public static byte[] md5Bytes(String data) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			
			// Each char is cast to a byte, keeping only its low 8 bits, so the digest matches
			// ASCII bytes only for characters below 256.
			char[] charSrc = data.toCharArray();
			byte[] byteSrc = new byte[charSrc.length];
			for (int i = 0; i < charSrc.length; i++) {
				byteSrc[i] = (byte) charSrc[i];
			}
			
			return md.digest(byteSrc);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
