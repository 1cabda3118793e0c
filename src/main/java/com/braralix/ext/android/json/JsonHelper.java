/*
 * Parses and writes JSON with one shared Gson instance. parseObject also rewrites each
 * Object-typed field that Gson filled with a list into a JsonArray holding that list serialized
 * again.
 */
package com.braralix.ext.android.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * JSON解析与生成，交由 Gson 完成。声明为 Object 的字段若是数组，保留为 JsonArray。
 */
public class JsonHelper {

	private static final Gson GSON = new Gson();

	public static <T> T parseObject(String json, Class<T> cls) {
		T ret = GSON.fromJson(json, cls);
		if (ret == null) {
			return null;
		}
		// Walks cls and each superclass up to Object, because getDeclaredFields returns only one
		// class's own fields; static fields are skipped.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getType() != Object.class || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(ret);
					if (value instanceof List) {
						field.set(ret, new JsonArray(GSON.toJson(value)));
					}
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return ret;
	}

	public static <T> List<T> parseArray(String json, Class<T> cls) {
		// TypeToken builds the type List<cls> at runtime, so elements come back as cls instead of
		// Gson's untyped default.
		return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
	}

	public static String toJsonString(Object obj) {
		return GSON.toJson(obj);
	}
}
