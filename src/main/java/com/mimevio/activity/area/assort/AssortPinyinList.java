/*
 * Groups names under an upper-case initial and keeps them in a sorted HashList. The initial is the
 * first letter of the first pinyin reading of the name's first character.
 */
package com.mimevio.activity.area.assort;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 城市名按拼音首字母分组
 */
public class AssortPinyinList {

	private HashList hashList = new HashList();

	public void add(String name) {
		hashList.add(getFirstLetter(name), name);
	}

	public HashList getHashList() {
		return hashList;
	}

	/** 汉字取拼音首字母（大写），拉丁字母取其大写，其他为 "#" */
	private static String getFirstLetter(String name) {
		// An empty name falls to '#'; for example "Beijing" keeps 'B', and "3rd" becomes "#".
		char first = name.length() == 0 ? '#' : name.charAt(0);
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
		if (pinyin != null && pinyin.length > 0) {
			first = pinyin[0].charAt(0);
		}
		first = Character.toUpperCase(first);
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}
}
