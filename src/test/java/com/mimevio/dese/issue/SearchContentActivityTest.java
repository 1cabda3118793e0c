/*
 * Drives SearchContentActivity in its two modes, chosen by the "flag" extra. In address mode,
 * reached from IssueActivity's location icon, the chosen place comes back in the "resultObject"
 * result extra. In label mode the screen queries the shared BackendServer and appends pages as the
 * list is scrolled to its end. Tests seed the backend store under its lock, or the local address
 * table through SingleParmasEngine, then start the screen, type into the search field and compare
 * adapter counts minus footer views. The drained helper orders the asynchronous requests: it waits
 * for them on AsyncTask's serial executor, then idles the main looper so their callbacks run.
 */
package com.mimevio.dese.issue;

import static com.mimevio.dese.issue.PublishFlow.nextForResult;
import static com.mimevio.dese.issue.PublishFlow.picture;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.mimevio.activity.dynamic.SearchContentActivity;
import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.dese.R;
import com.mimevio.provider.enginner.SingleParmasEngine;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.FutureTask;

import backend.BackendServer;
import backend.Post;

/** The search screen: addresses for the compose screens, and the backend's label search page by page. */
@RunWith(RobolectricTestRunner.class)
public class SearchContentActivityTest {

	/**
	 * Obtained once for the whole class; the label tests give their tags distinct ids (801–812,
	 * 901–912) and names (樱花, 枫叶).
	 */
	private static BackendServer backend;

	@BeforeClass
	public static void startBackend() {
		backend = AppHarness.backend();
	}

	@Test
	public void theAddressModeReturnsTheCurrentPlaceALocalOneOrANewOne() throws Exception {
		// Seeds the local address table, so the "used before" step finds 西湖断桥 as item 0 of the
		// list before anything is typed.
		SingleParmasEngine.insertAddress(RuntimeEnvironment.getApplication(), "西湖断桥");
		// IssueActivity is started directly with a one-photo bean from PublishFlow, which skips
		// the album and editor screens.
		IssueActivity compose = Robolectric.buildActivity(IssueActivity.class,
				new Intent().putExtra("bean", PublishFlow.photoes(picture("Address", "p.png", Color.GRAY)))).setup().get();
		ImageView place = (ImageView) compose.findViewById(R.id.issue_loc);

		// the current place, from the location service
		place.performClick();
		// nextForResult takes the activity that compose started for a result; its request intent
		// carries the flag 地址, which puts the search screen in address mode.
		PublishFlow.ForResult<SearchContentActivity> search = nextForResult(compose, SearchContentActivity.class);
		assertEquals("地址", search.request.intent.getStringExtra("flag"));
		final TextView current = (TextView) search.activity.findViewById(R.id.locationValue);
		// The current place is filled in asynchronously, so the test polls until the text view is
		// non-empty before reading it.
		AppHarness.waitFor(() -> current.getText().length() > 0);
		assertEquals("中国北京市", current.getText().toString());
		search.activity.findViewById(R.id.locationButton).performClick();
		assertEquals("中国北京市", shadowOf(search.activity).getResultIntent().getStringExtra("resultObject"));
		// returnTo hands the search screen's result intent back to compose; the location icon then
		// shows issue_loc_icon2, the drawable for a chosen place.
		search.returnTo(compose);
		assertEquals(R.drawable.issue_loc_icon2, shadowOf(place.getDrawable()).getCreatedFromResId());

		// a place used before
		place.performClick();
		search = nextForResult(compose, SearchContentActivity.class);
		ListView places = (ListView) search.activity.findViewById(R.id.listView);
		assertEquals("西湖断桥", ((DynamicLableBean) places.getAdapter().getItem(0)).getName());
		shadowOf(places).performItemClick(0);
		assertEquals("西湖断桥", shadowOf(search.activity).getResultIntent().getStringExtra("resultObject"));

		// a new place, kept for next time
		search = nextForResult(startAgain(compose, place), SearchContentActivity.class);
		((EditText) search.activity.findViewById(R.id.searchCity)).setText("灵隐寺");
		// With 灵隐寺 typed, the add button is shown. Tapping it both returns the text and stores it,
		// so the later query for 灵隐 finds exactly one row.
		assertEquals(View.VISIBLE, search.activity.findViewById(R.id.addNewContent).getVisibility());
		search.activity.findViewById(R.id.addNewContent).performClick();
		assertEquals("灵隐寺", shadowOf(search.activity).getResultIntent().getStringExtra("resultObject"));
		assertEquals(1, SingleParmasEngine.quaryAddress(compose, "灵隐").size());
	}

	private static Activity startAgain(Activity compose, View place) {
		place.performClick();
		return compose;
	}

	@Test
	public void theLabelSearchLoadsTheNextPageAtTheEndOfTheList() throws Exception {
		// One post carries twelve tags, ids 801–812 named 樱花1–樱花12. The wait below expects ten
		// rows on the first page, so page 1 holds 801–810 and page 2 the last two.
		Post post = new Post();
		post.dynamicId = backend.store().nextId();
		post.userId = 101;
		for (int i = 1; i <= 12; i++) {
			Post.Tag tag = new Post.Tag();
			tag.tagId = String.valueOf(800 + i);
			tag.tagName = "樱花" + i;
			post.tags.add(tag);
		}
		// The store is also used by the backend's request threads, so the post is added under its
		// monitor.
		synchronized (backend.store()) {
			backend.store().posts.add(post);
		}
		// The flag 标签 selects label mode; a background picture path is passed as well.
		SearchContentActivity search = Robolectric.buildActivity(SearchContentActivity.class,
				new Intent().putExtra("flag", "标签").putExtra("bgPic", "/p.png")).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.listView);
		((EditText) search.findViewById(R.id.searchCity)).setText("樱花");
		// The loading footer counts as an adapter item, so it is subtracted; exactly ten rows
		// means the first page has arrived.
		AppHarness.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);
		assertEquals("801", ((DynamicLableBean) list.getAdapter().getItem(0)).getId());

		// the user flings to the end of the list: two scroll states while page 2 is on its way
		list.setSelection(list.getAdapter().getCount() - 1);
		// Lets the selection take effect, so the last visible position is the end of the list when
		// the scroll states arrive.
		ShadowLooper.idleMainLooper();
		// The listener is called directly with FLING and then IDLE, as a fling would. Both states
		// can arrive while page 2 is still loading, so the 12 rows asserted below, not 14, show
		// page 2 was not appended twice.
		search.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		search.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		drained();
		// Ten rows from page 1 plus two from page 2; position 11 holds the last tag, 樱花12.
		assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("樱花12", ((DynamicLableBean) list.getAdapter().getItem(11)).getName());
	}

	/** Waits until the requests started so far (they run one at a time) have answered on the main looper. */
	private static void drained() throws Exception {
		// A no-op task; SERIAL_EXECUTOR runs tasks one after another, so once get() returns, every
		// request queued before it has finished its background work.
		FutureTask<Void> last = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(last);
		last.get();
		// The requests' results are posted to the main looper, so it is idled to deliver them to
		// the list.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void onlyTheLabelModePagesAndOnlyForTheLatestText() throws Exception {
		// Tags 901–912 are named 枫叶1–枫叶12. The four rows asserted for 枫叶1 correspond to 枫叶1, 枫叶10,
		// 枫叶11 and 枫叶12, while 枫 fits all twelve.
		Post post = new Post();
		post.dynamicId = backend.store().nextId();
		post.userId = 101;
		for (int i = 1; i <= 12; i++) {
			Post.Tag tag = new Post.Tag();
			tag.tagId = String.valueOf(900 + i);
			tag.tagName = "枫叶" + i;
			post.tags.add(tag);
		}
		synchronized (backend.store()) {
			backend.store().posts.add(post);
		}
		// typed quickly: the labels found for 枫 do not join those for 枫叶1
		SearchContentActivity labels = Robolectric.buildActivity(SearchContentActivity.class,
				new Intent().putExtra("flag", "标签").putExtra("bgPic", "/p.png")).setup().get();
		ListView list = (ListView) labels.findViewById(R.id.listView);
		((EditText) labels.findViewById(R.id.searchCity)).setText("枫");
		((EditText) labels.findViewById(R.id.searchCity)).setText("枫叶1");
		drained();
		// Exactly four rows: the results of the earlier 枫 request must be dropped, not merged with
		// those of the latest text.
		assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());

		// the end of a list of places asks the label search for nothing
		SingleParmasEngine.insertAddress(RuntimeEnvironment.getApplication(), "枫叶林");
		// Flag 地址 and no picture path: address mode.
		SearchContentActivity places = Robolectric.buildActivity(SearchContentActivity.class,
				new Intent().putExtra("flag", "地址")).setup().get();
		ListView placeList = (ListView) places.findViewById(R.id.listView);
		((EditText) places.findViewById(R.id.searchCity)).setText("枫叶");
		// Idles the looper so the local address query has run and the list shows 枫叶林.
		ShadowLooper.idleMainLooper();
		// An idle scroll state at the end of an address list. After drained the list still holds
		// only the one local place, so no label page was appended.
		places.onScrollStateChanged(placeList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		drained();
		assertEquals(1, placeList.getAdapter().getCount() - placeList.getFooterViewsCount());
		assertEquals("枫叶林", ((DynamicLableBean) placeList.getAdapter().getItem(0)).getName());
	}
}
