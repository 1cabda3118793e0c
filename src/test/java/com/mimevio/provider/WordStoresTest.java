package com.mimevio.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;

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

@RunWith(RobolectricTestRunner.class)
public class WordStoresTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void publishPickerWordsAreAddedAndSearched() {
		SingleParmasEngine.insertLighter(context, "月光");
		SingleParmasEngine.insertLighter(context, "阳光");
		SingleParmasEngine.insertLable(context, "旅行");
		SingleParmasEngine.insertLable(context, "旅行");
		SingleParmasEngine.insertLable(context, "  ");
		SingleParmasEngine.insertAddress(context, "西湖");
		SingleParmasEngine.insertSubject(context, "周末");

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
		DynamicNewsTipHelper.updateUnreadDynamicNewsNum(context, DynamicNewsTipHelper.getUReadDynamicNewsNum(context) + 1);

		List<DynamicNewsBean> mine = DynamicNewsEngine.quaryNews(context, "7");
		assertEquals(1, mine.size());
		assertEquals(1234L, mine.get(0).getPlusherTimer());
		assertEquals("2", mine.get(0).getReplyType());
		assertEquals(0, DynamicNewsEngine.quaryNews(context, "8").size());
		assertEquals(1, DynamicNewsTipHelper.getUReadDynamicNewsNum(context));
		DynamicNewsEngine.clearNews(context, "7");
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
		assertEquals(1, NewsEngine.querySystemNotice(context, "1").size());
		NewsEngine.clearNews(context, "7");
		assertEquals(0, NewsEngine.quaryNews(context, "7").size());

		ActSearchHistoryEngine.insertNews(context, "爬山");
		ActSearchHistoryEngine.insertNews(context, "跑步");
		assertEquals("跑步", ActSearchHistoryEngine.quaryActSeachHistory(context).get(0));
		ActSearchHistoryEngine.clearNews(context, "爬山");
		assertEquals(1, ActSearchHistoryEngine.quaryActSeachHistory(context).size());
	}
}
