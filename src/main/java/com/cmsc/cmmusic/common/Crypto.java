/*
 * Encrypts a string under a key string; any cipher or encoding failure reaches the caller as an
 * Exception.
 */
package com.cmsc.cmmusic.common;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts a password before it is sent: DES with the first 8 bytes of the key, returned as Base64
 * text.
 */
class Crypto {

	static String encrypt(String plain, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec throws InvalidKeyException when the key's UTF-8 form is shorter than 8 bytes.
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return Base64Encoder.encode(cipher.doFinal(plain.getBytes("UTF-8")));
	}
}
