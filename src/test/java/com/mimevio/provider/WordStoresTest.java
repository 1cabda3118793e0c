/*
 * Tests the local content providers and the engine classes that read and write them. Covered are
 * the picker word stores, dynamic news with its unread count, news, and search history. The tests
 * count rows on the assumption that the stores start empty. The last two tests loop over STORES so
 * that every provider gets the same checks on single-row URIs and change notifications.
 */
package com.mimevio.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.DynamicNewsBean;
import com.mimevio.bean.news.NewsBean;
import com.mimevio.provider.enginner.ActSearchHistoryEngine;
import com.mimevio.provider.enginner.DynamicNewsEngine;
import com.mimevio.provider.enginner.NewsEngine;
import com.mimevio.provider.enginner.SingleParmasEngine;
import com.mimevio.utils.DynamicNewsTipHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WordStoresTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void publishPickerWordsAreAddedAndSearched() {
		SingleParmasEngine.insertLighter(context, "月光");
		SingleParmasEngine.insertLighter(context, "阳光");
		SingleParmasEngine.insertLable(context, "旅行");
		// "旅行" is inserted twice and a blank word once. quaryLable with "旅" finds both copies,
		// while quaryLable20 lists "旅行" once and leaves the blank out.
		SingleParmasEngine.insertLable(context, "旅行");
		SingleParmasEngine.insertLable(context, "  ");
		SingleParmasEngine.insertAddress(context, "西湖");
		SingleParmasEngine.insertSubject(context, "周末");

		// The search matches substrings, so "光" finds both "月光" and "阳光".
		assertEquals(2, SingleParmasEngine.quaryLighter(context, "光").size());
		assertEquals(2, SingleParmasEngine.quaryLable(context, "旅").size());
		List<DynamicLableBean> lables = SingleParmasEngine.quaryLable20(context);
		assertEquals(1, lables.size());
		assertEquals("旅行", lables.get(0).getName());
		assertEquals("西湖", SingleParmasEngine.quaryAddress(context, "湖").get(0).getName());
		assertEquals(1, SingleParmasEngine.quaryAddress20(context).size());
		assertEquals("周末", SingleParmasEngine.quarySubject(context, "周").get(0));
	}

	@Test
	public void lable20KeepsAtMostTwentyDistinctWords() {
		for (int i = 0; i < 25; i++) {
			SingleParmasEngine.insertLable(context, "词" + i);
		}
		// Twenty-five distinct words go in and quaryLable20 returns twenty.
		assertEquals(20, SingleParmasEngine.quaryLable20(context).size());
	}

	@Test
	public void dynamicNewsStoreAndUnreadCount() {
		DynamicNewsBean bean = new DynamicNewsBean();
		bean.setReceiveUserIds("7");
		bean.setDynamicId("3");
		bean.setPlusherName("小明");
		bean.setPlusherTimer(1234L);
		bean.setReplyType("2");
		DynamicNewsEngine.insertNews(context, bean);
		// The unread count is kept by DynamicNewsTipHelper apart from the news table, so it is
		// raised by one from its current value to 1.
		DynamicNewsTipHelper.updateUnreadDynamicNewsNum(context, DynamicNewsTipHelper.getUReadDynamicNewsNum(context) + 1);

		List<DynamicNewsBean> mine = DynamicNewsEngine.quaryNews(context, "7");
		assertEquals(1, mine.size());
		assertEquals(1234L, mine.get(0).getPlusherTimer());
		assertEquals("2", mine.get(0).getReplyType());
		// Queries filter on the receiving user id, so user "8" sees nothing.
		assertEquals(0, DynamicNewsEngine.quaryNews(context, "8").size());
		assertEquals(1, DynamicNewsTipHelper.getUReadDynamicNewsNum(context));
		DynamicNewsEngine.clearNews(context, "7");
		// quaryNews without a user id returns every row, which is none once user "7"'s news is
		// cleared.
		assertEquals(0, DynamicNewsEngine.quaryNews(context).size());
	}

	@Test
	public void newsStoreAndSearchHistory() {
		NewsBean news = new NewsBean();
		news.setReceiveUserIds("7");
		news.setNewsName("通知");
		news.setNewsType("1");
		news.setIsRead("0");
		NewsEngine.insertNews(context, news);
		NewsBean stored = NewsEngine.quaryNews(context, "7").get(0);
		assertEquals("通知", stored.getNewsName());
		// System notices are selected by news type "1".
		assertEquals(1, NewsEngine.querySystemNotice(context, "1").size());
		NewsEngine.clearNews(context, "7");
		assertEquals(0, NewsEngine.quaryNews(context, "7").size());

		ActSearchHistoryEngine.insertHistory(context, "爬山");
		ActSearchHistoryEngine.insertHistory(context, "跑步");
		// The most recent search comes first.
		assertEquals("跑步", ActSearchHistoryEngine.quaryActSeachHistory(context).get(0));
		// clearHistory removes an entry by its text, which leaves one entry.
		ActSearchHistoryEngine.clearHistory(context, "爬山");
		assertEquals(1, ActSearchHistoryEngine.quaryActSeachHistory(context).size());
	}

	/** Every provider: its collection URI and a text column. */
	private static final Object[][] STORES = {
			{ AdressMetaData.AdressTableMetaData.CONTENT_URI, AdressMetaData.AdressTableMetaData.NAME },
			{ AreaMetaData.AreaTableMetaData.CONTENT_URI, AreaMetaData.AreaTableMetaData.PROVINCE_NAME },
			{ AreaMetaData2.AreaTableMetaData2.CONTENT_URI, AreaMetaData2.AreaTableMetaData2.AREA_NAME },
			{ CityMetaData.CityTableMetaData.CONTENT_URI, CityMetaData.CityTableMetaData.CITY_NAME },
			{ DynamicNewsMetaData.DynamicNewsTableMetaData.CONTENT_URI, DynamicNewsMetaData.DynamicNewsTableMetaData.PLUSH_NAME },
			{ HistorySearchActMetaData.HistorySearchActTableMetaData.CONTENT_URI, HistorySearchActMetaData.HistorySearchActTableMetaData.NAME },
			{ LableMetaData.LableTableMetaData.CONTENT_URI, LableMetaData.LableTableMetaData.NAME },
			{ LighterMetaData.LighterTableMetaData.CONTENT_URI, LighterMetaData.LighterTableMetaData.NAME },
			{ NewCityMetaData.NewCityTableMetaData.CONTENT_URI, NewCityMetaData.NewCityTableMetaData.CITY_NAME },
			{ NewsMetaData.NewsTableMetaData.CONTENT_URI, NewsMetaData.NewsTableMetaData.NEWS_NAME },
			{ SubjectMetaData.SubjectTableMetaData.CONTENT_URI, SubjectMetaData.SubjectTableMetaData.NAME } };

	/**
	 * Builds ContentValues holding one text column, used for every provider's inserts and updates.
	 */
	private static ContentValues row(String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		return values;
	}

	@Test
	public void singleRowUriUpdatesAndDeletesOnlyThatRow() {
		ContentResolver resolver = context.getContentResolver();
		for (Object[] store : STORES) {
			Uri all = (Uri) store[0];
			String column = (String) store[1];
			// insert returns the URI of the new single row. Updates and deletes below target that
			// row through it.
			Uri first = resolver.insert(all, row(column, "一"));
			Uri second = resolver.insert(all, row(column, "二"));
			// An update through a single-row URI with no selection changes exactly that row.
			assertEquals(all.toString(), 1, resolver.update(first, row(column, "改"), null, null));
			// The selection narrows the row's own id, and the first row does not hold "二", so
			// nothing matches and 0 is returned.
			assertEquals(all.toString(), 0, resolver.update(first, row(column, "错"), column + "=?", new String[] { "二" }));
			assertEquals(all.toString(), 1, resolver.delete(second, null, null));
			Cursor c = resolver.query(all, new String[] { column }, null, null, null);
			// After the update and the delete, one row is left and it holds "改". The URI in each
			// assertion message names the provider that failed.
			assertEquals(all.toString(), 1, c.getCount());
			c.moveToFirst();
			assertEquals(all.toString(), "改", c.getString(0));
			c.close();
		}
	}

	@Test
	public void updateAndDeleteNotifyOpenCursors() {
		ContentResolver resolver = context.getContentResolver();
		for (Object[] store : STORES) {
			Uri all = (Uri) store[0];
			String column = (String) store[1];
			Uri first = resolver.insert(all, row(column, "一"));
			Cursor c = resolver.query(all, null, null, null, null);
			final AtomicInteger changes = new AtomicInteger();
			// With a null handler, onChange is called directly rather than posted, so the count
			// can be checked right after the calls.
			c.registerContentObserver(new ContentObserver(null) {
				@Override
				public void onChange(boolean selfChange) {
					changes.incrementAndGet();
				}
			});
			resolver.update(all, row(column, "改"), null, null);
			resolver.delete(first, null, null);
			// The insert happened before the observer was registered, so only the update and the
			// delete count, which makes 2.
			assertEquals(all.toString(), 2, changes.get());
			c.close();
		}
	}
}
