package com.zendemex.client.common.utils;

import com.zendemex.client.util.Md5Util;

/**
 * MD5 hex of bytes, as the pay signer uses it.
 */
public class HashUtils {

	public static String hash(byte[] data) {
		return Md5Util.md5(data);
	}
}
