/*
 * Parses a JSON string into a wrapper class and then finds the wrapper's field marked with
 * BusinessDataAnnotation. If that field still holds a JsonArray after parsing, parseNested
 * reparses it as a list of responseClz and writes the list back into the field. toBusinessObject
 * and toBusinessObjectList both run parseNested first and then read the annotated field by
 * reflection, returning its value cast to the caller's type. Reflection failures are rethrown as
 * RuntimeException.
 */
package com.braralix.ext.json;

import com.braralix.ext.android.json.JsonArray;
import com.braralix.ext.android.json.JsonHelper;
import com.braralix.ext.json.annotation.BusinessDataAnnotation;

import java.lang.reflect.Field;
import java.util.List;

/**
 * bean转换器。
 */
public final class BusinessObjectConverter {

    /**
     * Returns null when clz has no annotated field; otherwise t must be an instance of clz for the
     * reflective read to succeed.
     */
    private static Object getBusinessFieldValue(Class<?> clz, Object t)
            throws Exception {
        Field businessField = findBusinessField(clz);
    	if (businessField == null) {
    		return null;
    	}
    	// Needed so private annotated fields can be read.
    	businessField.setAccessible(true);
    	return businessField.get(t);
    }

    public static <T> T parseNested(String json, Class<T> cls,
                                    Class<?> responseClz) {
        T ret = JsonHelper.parseObject(json, cls);
        // Only fields declared directly on cls are searched, so an annotated field inherited from
        // a superclass is not found and the object is returned as plain parsed.
        Field field = findBusinessField(cls);
        if (field != null) {
            try {
                //解析data字段。
                field.setAccessible(true);
                Object fieldValue = field.get(ret);
                // 字段值仍是 JSON 数组时，按 responseClz 解析为列表并写回；缺省或为 null 时保持 null
                if (fieldValue != null && fieldValue.getClass() == JsonArray.class) {
                    // The array is turned back into text and reparsed, so each element becomes a
                    // responseClz instance instead of a raw JSON object.
                    List<?> list = JsonHelper.parseArray(fieldValue.toString(), responseClz);
                    field.set(ret, list);
                }
            } catch (Exception e) {
                // Wraps checked reflection exceptions so the method can stay unchecked.
                throw new RuntimeException(e);
            }
        }
        return ret;
    }

    /**
     * 查找被@BusinessDataAnnotation修饰的字段。
     *
     * @param clz clz
     */
    private static Field findBusinessField(Class<?> clz) {
        Field[] fields = clz.getDeclaredFields();
        if (fields == null || fields.length <= 0) {
            return null;
        }
        // getDeclaredFields has no guaranteed order, so if several fields carry the annotation,
        // which one is used is unspecified.
        for (Field field : fields) {
            BusinessDataAnnotation businessAnno = field
                    .getAnnotation(BusinessDataAnnotation.class);
            if (businessAnno != null) {
                //被@BusinessDataAnnotation修饰的字段。
                return field;
            }
        }
        return null;
    }

    /**
     * @param clz           clz
     * @param json          json string。
     * @param responseClz
     */
    @SuppressWarnings("unchecked")
	public static <T> T toBusinessObject(String json, Class<?> clz,
                                  Class<T> responseClz) {
        try {
            Object t = parseNested(json, clz, responseClz);
            // The cast is unchecked, so a wrong responseClz shows up as a ClassCastException only
            // where the caller uses the result.
            return (T) getBusinessFieldValue(clz, t);
        } catch (Exception e) {
            // RuntimeExceptions from parseNested pass through unchanged instead of being wrapped a
            // second time.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * @param cls           cls
     * @param json          json string
     * @param responseClz
     */
    @SuppressWarnings("unchecked")
	public static <T> List<T> toBusinessObjectList(String json, Class<?> cls,
                                            Class<T> responseClz) {
        try {
            Object t = parseNested(json, cls, responseClz);
            // Yields a list only when the field held a JSON array that parseNested replaced;
            // otherwise the unchecked cast can fail later at the caller.
            return (List<T>) getBusinessFieldValue(cls, t);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }
}
