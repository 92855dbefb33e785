/*
 * Hashes the bytes with the platform MD5 digest and writes each of the 16 digest bytes as two hex
 * digits; the string form hashes its UTF-8 bytes.
 */
package com.zendemex.client.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string or bytes as 32 lower-case hex digits.
 */
public class Md5Util {

	public static String md5(String text) throws UnsupportedEncodingException {
		return md5(text.getBytes("UTF-8"));
	}

	public static String md5(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps a negative byte positive, so -1 prints as "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
