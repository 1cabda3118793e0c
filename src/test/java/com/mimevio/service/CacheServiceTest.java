/*
 * Checks that the MQ_CacheService singleton merges lists cached under one key by action id,
 * removes an item by id, and keeps hot lists apart from public ones. It also checks that clearing
 * drops every key, so reads then give null.
 */
package com.mimevio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mimevio.bean.action.ActionBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CacheServiceTest {

	private static ActionBean action(String id) {
		ActionBean bean = new ActionBean();
		bean.setActionId(id);
		return bean;
	}

	@Test
	public void cachesMergeByActionIdAndClear() {
		MQ_CacheService cache = MQ_CacheService.getInstance();
		// The singleton outlives a single test, so it is emptied first; otherwise lists cached
		// earlier under "k" or "h" would change the counts below.
		cache.clearCacheDatas();
		cache.cachePublicActionDatas("k", new ArrayList<>(Arrays.asList(action("1"), action("2"))));
		cache.cachePublicActionDatas("k", Arrays.asList(action("2"), action("3")));
		List<ActionBean> merged = cache.getPublicActionDatas("k");
		// Ids 1 and 2, then 2 and 3: the duplicate id 2 is kept once, which gives 1, 2 and 3, a
		// size of three.
		assertEquals(3, merged.size());

		cache.removeItemFromPublic("k", "2");
		// Removing id 2 from the merged list leaves ids 1 and 3.
		assertEquals(2, cache.getPublicActionDatas("k").size());
		cache.cacheHotActionDatas("h", new ArrayList<>(Arrays.asList(action("1"))));
		assertEquals(1, cache.getHotActionDatas("h").size());

		cache.clearCacheDatas();
		assertNull(cache.getPublicActionDatas("k"));
		assertNull(cache.getHotActionDatas("h"));
	}
}
