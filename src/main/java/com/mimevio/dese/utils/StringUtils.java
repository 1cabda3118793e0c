/*
 * Two independent string tools. getFormatString escapes text for a single-quoted JavaScript
 * literal. getDamaString hides most characters of a text behind asterisks and puts in one smiley.
 * It stores the asterisk-only version in damaText, so getDamaText must be called after it and
 * before the next call on the same instance.
 */
package com.mimevio.dese.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 字符串处理：动态内容转成 JavaScript 字符串，亮点文字打码
 */
public class StringUtils {

	/** 打码用的字符 */
	private static final char DAMA_CHAR = '*';
	/** 小白人 */
	private static final char FIGURE_CHAR = '\u263A';
	/** 换一次打码时最多重试的次数，避免和上次一样 */
	private static final int DAMA_TRIES = 10;

	/**
	 * One generator serves every shuffle and pick made by this instance.
	 */
	private final Random random = new Random();
	/** 最近一次 getDamaString 的打码文本，不含小白人 */
	private String damaText;

	/**
	 * 把内容转成可以放进 JavaScript 单引号字符串的形式：转义反斜杠、引号和换行
	 */
	public String getFormatString(String content) {
		// Null becomes an empty string, so callers can concatenate the result directly.
		if (content == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(content.length());
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			// For example, it's becomes it\'s, which can sit inside '...' in a script.
			case '\'':
				sb.append("\\'");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '\n':
				sb.append("\\n");
				break;
			// Carriage returns are dropped, so a Windows line end becomes a single \n.
			case '\r':
				break;
			// U+2028 and U+2029 end a line inside a JavaScript string literal in older engines, so
			// they are written as escape sequences.
			case '\u2028':
				sb.append("\\u2028");
				break;
			case '\u2029':
				sb.append("\\u2029");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * 给亮点文字打码：随机露出约三分之一的字（至少藏一个），其余换成“*”，
	 * 其中一个被藏的位置放小白人。每次调用都换一种打法，尽量不和上一次相同。
	 * 不含小白人的打码文本随后由 getDamaText() 取得。
	 * 
	 * @param name
	 *            亮点文字
	 * @param oldDamaName
	 *            上一次的打码结果，可为 null
	 * @return 含小白人的打码文字
	 */
	public String getDamaString(String name, String oldDamaName) {
		if (name == null) {
			damaText = null;
			return null;
		}
		int length = name.length();
		if (length == 0) {
			damaText = "";
			return "";
		}
		String damaName = null;
		// Makes up to DAMA_TRIES attempts to differ from oldDamaName. If all ten match it, the
		// last, equal result is returned, and damaText belongs to that last attempt.
		for (int i = 0; i < DAMA_TRIES; i++) {
			damaName = makeDama(name);
			if (!damaName.equals(oldDamaName)) {
				break;
			}
		}
		return damaName;
	}

	/**
	 * @return 最近一次 getDamaString 的打码文本，不含小白人（小白人的位置是“*”）
	 */
	public String getDamaText() {
		return damaText;
	}

	private String makeDama(String name) {
		int length = name.length();
		List<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < length; i++) {
			positions.add(i);
		}
		Collections.shuffle(positions, random);
		// 露出的字数：约三分之一，至少藏一个字
		int shown = Math.min(length / 3, length - 1);
		char[] text = name.toCharArray();
		for (int i = shown; i < length; i++) {
			text[positions.get(i)] = DAMA_CHAR;
		}
		// The snapshot is taken before the smiley goes in, so damaText has an asterisk at that
		// spot.
		damaText = new String(text);
		// 小白人放在一个被藏的位置上
		int figure = positions.get(shown + random.nextInt(length - shown));
		text[figure] = FIGURE_CHAR;
		return new String(text);
	}
}
