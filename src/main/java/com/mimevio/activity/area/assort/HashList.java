/*
 * Keeps the keys sorted by String.compareTo in one list and each key's group at the same index in
 * a parallel list. Groups keep insertion order and allow duplicate values.
 */
package com.mimevio.activity.area.assort;

import java.util.ArrayList;
import java.util.List;

/**
 * 按键分组的列表：键（首字母）有序，每个键下一组值
 */
public class HashList {

	private List<String> keys = new ArrayList<String>();
	private List<List<String>> values = new ArrayList<List<String>>();

	/** 值放进它的键的组；新键按字母顺序插入 */
	public void add(String key, String value) {
		int index = keys.indexOf(key);
		if (index == -1) {
			index = 0;
			// A linear scan to the first larger key; for example, keys [#, A, C] with key B insert
			// at index 2, and '#' sorts before the letters.
			while (index < keys.size() && keys.get(index).compareTo(key) < 0) {
				index++;
			}
			keys.add(index, key);
			values.add(index, new ArrayList<String>());
		}
		values.get(index).add(value);
	}

	/** 键的位置，没有这个键时为 -1 */
	public int indexOfKey(String key) {
		return keys.indexOf(key);
	}

	public int size() {
		return keys.size();
	}

	public String getKey(int index) {
		return keys.get(index);
	}

	public List<String> getValues(int index) {
		return values.get(index);
	}
}
