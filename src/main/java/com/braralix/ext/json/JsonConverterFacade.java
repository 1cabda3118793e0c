package com.braralix.ext.json;

import com.braralix.ext.android.json.JsonHelper;

import java.util.List;

public final class JsonConverterFacade {

	/**
	 * Only static members of BusinessObjectConverter are called through this field, so the shared
	 * instance holds no state.
	 */
	private static BusinessObjectConverter converter = new BusinessObjectConverter();

	/**
	 * Returns only the value of the annotated business field of the parsed typeCls object, or null
	 * when typeCls declares no such field.
	 */
	public static <T> T convertBusinessObject(String res, Class<?> typeCls,
			Class<T> responseClz) {
		return converter.toBusinessObject(res, typeCls, responseClz);
	}

	public static <T> List<T> convertBusinessObjectList(String res,
			Class<?> typeCls, Class<T> responseClz) {
		return converter.toBusinessObjectList(res, typeCls, responseClz);
	}

	/**
	 * Plain parse with no handling of the annotated field.
	 */
	public static <T> T convertFastObject(String res, Class<T> typeCls) {
		T t_obj = JsonHelper.parseObject(res, typeCls);
		return t_obj;
	}

	public static <T> List<T> convertFastObjectList(String res, Class<T> typeCls) {
		List<T> t_objs = JsonHelper.parseArray(res, typeCls);
		return t_objs;
	}

	/**
	 * Returns the whole typeCls object, with an array-valued business field parsed into
	 * responseClz items.
	 */
	public static <T> T convertObject(String res, Class<T> typeCls,
			Class<?> responseClz) {
		T t_obj = converter.parseNested(res, typeCls, responseClz);
		return t_obj;
	}

	public static String toJsonString(Object obj) {
		return JsonHelper.toJsonString(obj);
	}

}
