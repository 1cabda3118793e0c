/*
 * Base64-encodes byte arrays by handing them to a single commons-codec Base64 instance.
 */
package com.braralix.codec.binary;

/**
 * Base64编码，交由 commons-codec 完成
 */
public class Base64 {

	private final org.apache.commons.codec.binary.Base64 codec = new org.apache.commons.codec.binary.Base64();

	public byte[] encode(byte[] data) {
		return codec.encode(data);
	}
}
