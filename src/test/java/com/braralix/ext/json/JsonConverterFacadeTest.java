/*
 * Checks JsonConverterFacade on an envelope of a code string and a data field marked with
 * BusinessDataAnnotation, whose JSON array is read into Item objects. One test runs each converter
 * in turn: the data list alone, the whole envelope, a single object, a bare list, and back to a
 * JSON string. The other shows that a missing or null data field gives null.
 */
package com.braralix.ext.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braralix.ext.json.annotation.BusinessDataAnnotation;

import org.junit.Test;

import java.util.List;

public class JsonConverterFacadeTest {

	public static class Item {
		String name;
		int count;
	}

	public static class Envelope {
		String code;
		@BusinessDataAnnotation
		Object data;
	}

	@Test
	public void convertsAnnotatedBusinessDataAndBack() {
		String json = "{\"code\":\"0000\",\"data\":[{\"name\":\"a\",\"count\":1},{\"name\":\"b\",\"count\":2}]}";
		List<Item> items = JsonConverterFacade.convertBusinessObjectList(json, Envelope.class, Item.class);
		assertEquals(2, items.size());
		assertEquals("b", items.get(1).name);
		assertEquals(2, items.get(1).count);

		Envelope whole = JsonConverterFacade.convertObject(json, Envelope.class, Item.class);
		assertEquals("0000", whole.code);
		assertTrue(whole.data instanceof List);

		Item one = JsonConverterFacade.convertFastObject("{\"name\":\"c\",\"count\":3}", Item.class);
		assertEquals(3, one.count);
		assertEquals(2, JsonConverterFacade.convertFastObjectList("[{},{}]", Item.class).size());
		// An exact string match, so this also pins the key order and requires count to be written
		// as a bare number.
		assertEquals("{\"name\":\"c\",\"count\":3}", JsonConverterFacade.toJsonString(one));
	}

	@Test
	public void anAbsentBusinessFieldIsNull() {
		String json = "{\"code\":\"0000\"}";
		assertEquals("0000", JsonConverterFacade.convertObject(json, Envelope.class, Item.class).code);
		assertNull(JsonConverterFacade.convertBusinessObjectList(json, Envelope.class, Item.class));
		assertNull(JsonConverterFacade.convertObject("{\"code\":\"1\",\"data\":null}", Envelope.class, Item.class).data);
	}
}
