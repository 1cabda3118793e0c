/*
 * Static entry points for JSON conversion. The business methods delegate to
 * BusinessObjectConverter to unwrap a wrapper's annotated field, while the fast methods and
 * toJsonString call JsonHelper directly. No state is kept.
 */
package com.braralix.ext.json;

import com.braralix.ext.android.json.JsonHelper;

import java.util.List;

public final class JsonConverterFacade {

	public static <T> T convertBusinessObject(String res, Class<?> typeCls,
			Class<T> responseClz) {
		return BusinessObjectConverter.toBusinessObject(res, typeCls, responseClz);
	}

	public static <T> List<T> convertBusinessObjectList(String res,
			Class<?> typeCls, Class<T> responseClz) {
		return BusinessObjectConverter.toBusinessObjectList(res, typeCls, responseClz);
	}

	public static <T> T convertFastObject(String res, Class<T> typeCls) {
		return JsonHelper.parseObject(res, typeCls);
	}

	public static <T> List<T> convertFastObjectList(String res, Class<T> typeCls) {
		return JsonHelper.parseArray(res, typeCls);
	}

	/**
	 * Returns the whole wrapper rather than its field, and takes the wrapper class second, unlike
	 * convertBusinessObject.
	 */
	public static <T> T convertObject(String res, Class<T> typeCls,
			Class<?> responseClz) {
		return BusinessObjectConverter.parseNested(res, typeCls, responseClz);
	}

	public static String toJsonString(Object obj) {
		return JsonHelper.toJsonString(obj);
	}

}
