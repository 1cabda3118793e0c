/*
 * Returns the lowercase hex MD5 digest of the given bytes through commons-codec.
 */
package com.braralix.codec.digest;

/**
 * 摘要算法，交由 commons-codec 完成
 */
public class DigestUtils {

	public static String md5Hex(byte[] data) {
		return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
	}
}
