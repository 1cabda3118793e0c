/*
 * Holds raw JSON array text unparsed, and toString returns it exactly as it was given.
 */
package com.braralix.ext.android.json;

/**
 * 尚未按类型解析的JSON数组，toString()给出其JSON文本
 */
public class JsonArray {

	private final String json;

	public JsonArray(String json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json;
	}
}
