/*
 * Drives the photo editor's label and lighter tools through Robolectric. Each test sets
 * MainActivity.ISSUE_FLAG to label or lighter mode and opens OperatorActivity on a generated
 * photo. It then follows each screen started for a result (the search screen, then the drag
 * screen) and hands results back up that chain with returnTo. Placed labels and lighters are found
 * in the editor's pager by view id and deleted through the confirmation dialog that tapping their
 * parent opens. The backend starts once for the class, and the static mode flag is reset after
 * every test, since both outlive a single test.
 */
package com.mimevio.dese.issue;

import static com.mimevio.dese.issue.PublishFlow.editor;
import static com.mimevio.dese.issue.PublishFlow.nextForResult;
import static com.mimevio.dese.issue.PublishFlow.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevio.AppHarness;
import com.mimevio.activity.dynamic.SearchContentActivity;
import com.mimevio.bean.dynamic.DragLableLighterActivity;
import com.mimevio.bean.dynamic.DynamicLableBean;
import com.mimevio.bean.dynamic.LighterBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.images.utils.FixPhotoes;
import com.mimevio.provider.enginner.SingleParmasEngine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Labels and lighters on a photo: the choice, the search screen, the drag screen, and deleting them again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LableLighterTest {

	@BeforeClass
	public static void startBackend() {
		// Runs once before any test in the class, so every test here shares the same backend and
		// whatever its store holds.
		AppHarness.backend();
	}

	@After
	public void resetFlag() {
		// ISSUE_FLAG is static, so without this reset the label or lighter mode set by one test
		// would carry into whichever test runs next.
		MainActivity.ISSUE_FLAG = 0;
	}

	/** Taps the editor's label/lighter entry and picks one of the popup's choices. */
	private static PublishFlow.ForResult<SearchContentActivity> choose(OperatorActivity editor, int choice) {
		// The editor answers this tap with a popup, not a new screen, so the popup is fetched next
		// as the latest one the application showed.
		editor.findViewById(R.id.markView).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(choice).performClick();
		// Picking a choice must close the popup before the search screen it starts is taken as a
		// result request.
		assertFalse(popup.isShowing());
		return nextForResult(editor, SearchContentActivity.class);
	}

	/**
	 * Expects the newest alert to carry exactly the given message and presses its positive button.
	 * It then idles the main looper so any work the button posts has run before the caller checks
	 * the pager.
	 */
	private static void confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aLabelIsSearchedPlacedOnThePhotoAndDeleted() throws Exception {
		// The editor is put in label mode before it is built.
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_TAG.flag;
		// A stored label word, which the search list is expected to show as its first entry before
		// anything is typed.
		SingleParmasEngine.insertLable(RuntimeEnvironment.getApplication(), "咖啡");
		OperatorActivity editor = editor(picture("Lable", "p.png", Color.GRAY));
		PublishFlow.ForResult<SearchContentActivity> search = choose(editor, R.id.popLable);
		assertEquals("标签", search.request.intent.getStringExtra("flag"));
		// Only presence is checked: the search request must carry some background picture path.
		assertNotNull(search.request.intent.getStringExtra("bgPic"));
		ListView words = (ListView) search.activity.findViewById(R.id.listView);
		assertEquals("咖啡", ((DynamicLableBean) words.getAdapter().getItem(0)).getName());

		// a word nobody used yet: the backend finds nothing, so it can be added
		((EditText) search.activity.findViewById(R.id.searchCity)).setText("晚霞");
		final View add = search.activity.findViewById(R.id.addNewContent);
		// The add entry appears only after the typed word's search returns, so the test waits
		// until it is visible instead of clicking at once.
		AppHarness.waitFor(() -> add.getVisibility() == View.VISIBLE);
		add.performClick();
		PublishFlow.ForResult<DragLableLighterActivity> drag = nextForResult(search.activity, DragLableLighterActivity.class);
		TextView label = (TextView) drag.activity.findViewById(R.id.dragView);
		assertEquals("晚霞", label.getText().toString());
		long t = SystemClock.uptimeMillis();
		// A press at (500, 500) followed by a move to (-500, -500) drags the label far past the
		// top-left corner. The checks further down expect it to end at margins 0, 0 rather than
		// off the photo.
		label.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
		label.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, -500, -500, 0));
		// Confirming finishes the drag screen with its result. returnTo then hands that result to
		// the search screen, and the search screen's own result to the editor, in that order.
		drag.activity.findViewById(R.id.createCommunity).performClick();
		drag.returnTo(search.activity);
		search.returnTo(editor);

		View pager = editor.findViewById(R.id.viewpager);
		// The placed label is looked up inside the pager, where the editor shows it over the
		// current photo.
		TextView placed = (TextView) pager.findViewById(R.id.lableName);
		assertEquals("晚霞", placed.getText().toString());
		// The placement is held in the layout params of the label's parent, not on the text view
		// itself.
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) ((View) placed.getParent()).getLayoutParams();
		assertEquals(0, at.leftMargin);
		assertEquals(0, at.topMargin);
		// Using the new word also stores it locally, so a later search can offer it.
		assertTrue(SingleParmasEngine.quaryLable(editor, "晚霞").size() > 0);

		((View) placed.getParent()).performClick();
		confirm("您要删除当前标签吗？");
		// findViewById returns null only once the label view has left the pager's tree.
		assertNull(pager.findViewById(R.id.lableName));
	}

	@Test
	public void aLighterIsTypedPlacedOnThePhotoAndDeleted() throws Exception {
		// Lighter mode, in which the editor refuses Next until a lighter is placed.
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_LIGHTER.flag;
		SingleParmasEngine.insertLighter(RuntimeEnvironment.getApplication(), "熊猫");
		OperatorActivity editor = editor(picture("Lighter", "p.png", Color.GRAY));
		// Next with no lighter on the photo must show a toast and start no screen.
		editor.findViewById(R.id.createCommunity).performClick();
		assertEquals("请打码！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivity());

		PublishFlow.ForResult<SearchContentActivity> search = choose(editor, R.id.popLighter);
		assertEquals("亮点", search.request.intent.getStringExtra("flag"));
		((EditText) search.activity.findViewById(R.id.searchCity)).setText("熊");
		ListView words = (ListView) search.activity.findViewById(R.id.listView);
		assertEquals(1, words.getAdapter().getCount());
		shadowOf(words).performItemClick(0);
		PublishFlow.ForResult<DragLableLighterActivity> drag = nextForResult(search.activity, DragLableLighterActivity.class);
		// Picking the entry passes its word to the drag screen in the content extra.
		assertEquals("熊猫", drag.request.intent.getStringExtra("content"));

		EditText word = (EditText) drag.activity.findViewById(R.id.lightView);
		assertEquals(View.VISIBLE, word.getVisibility());
		// Four words the drag screen is expected to refuse: one with a punctuation mark, a single
		// character, an empty string and eleven characters. Each must open a MaterialDialog and
		// leave the screen open; the dialog is dismissed so the next try sees a fresh one.
		for (String refused : new String[] { "熊猫!", "熊", "", "一二三四五六七八九十一" }) {
			word.setText(refused);
			drag.activity.findViewById(R.id.createCommunity).performClick();
			assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
			ShadowDialog.getLatestDialog().dismiss();
			assertFalse(refused, drag.activity.isFinishing());
		}
		// An accepted word, after which confirming finishes the drag screen.
		word.setText("熊猫");
		drag.activity.findViewById(R.id.createCommunity).performClick();
		drag.returnTo(search.activity);
		search.returnTo(editor);

		View pager = editor.findViewById(R.id.viewpager);
		TextView placed = (TextView) pager.findViewById(R.id.lighterName);
		assertNotNull(placed);
		// Only the text length is checked here: the two characters of the accepted word.
		assertEquals(2, placed.getText().length());
		((View) placed.getParent()).performClick();
		confirm("您要删除当前打码吗？");
		assertNull(pager.findViewById(R.id.lighterName));
		// Earlier starts are cleared so the check below sees only what this second Next starts:
		// with the lighter deleted, Next must again start nothing.
		shadowOf(editor).clearNextStartedActivities();
		editor.findViewById(R.id.createCommunity).performClick();
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void onAPhotoWithLabelsAndALighterDeletedOnesLeaveThePhoto() throws Exception {
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_TAG.flag;
		// The photo bean is built by hand with one lighter and two labels, so the editor opens
		// with all three already placed, without the search screens.
		FixPhotoes bean = PublishFlow.photoes(picture("Both", "p.png", Color.GRAY));
		LighterBean lighter = new LighterBean();
		lighter.setName("熊猫");
		lighter.setLeft(0.5);
		lighter.setTop(0.5);
		bean.getFixPhotoes().get(0).setLighters(lighter);
		ArrayList<DynamicLableBean> lables = new ArrayList<DynamicLableBean>();
		for (String name : new String[] { "爬山", "晚霞" }) {
			DynamicLableBean lable = new DynamicLableBean();
			lable.setName(name);
			lables.add(lable);
		}
		bean.getFixPhotoes().get(0).setLables(lables);
		OperatorActivity editor = Robolectric.buildActivity(OperatorActivity.class, new Intent().putExtra("bean", bean)).setup().get();
		android.view.ViewGroup pager = (android.view.ViewGroup) editor.findViewById(R.id.viewpager);

		((View) pager.findViewById(R.id.lighterName).getParent()).performClick();
		confirm("您要删除当前打码吗？");
		assertNull(pager.findViewById(R.id.lighterName));
		// Deleting the lighter must leave both labels; count walks the whole pager tree, so labels
		// at any depth are counted.
		assertEquals(2, count(pager, R.id.lableName));

		((View) pager.findViewById(R.id.lableName).getParent()).performClick();
		confirm("您要删除当前标签吗？");
		// Deleting the first label found leaves exactly the other one.
		assertEquals(1, count(pager, R.id.lableName));
	}

	@Test
	public void withSeveralPhotosALighterDeletedAfterARefreshLeavesThePhoto() throws Exception {
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_LIGHTER.flag;
		// Two photos, with the lighter only on the first.
		FixPhotoes bean = PublishFlow.photoes(picture("Refresh", "a.png", Color.GRAY), picture("Refresh", "b.png", Color.GRAY));
		LighterBean lighter = new LighterBean();
		lighter.setName("熊猫宝宝");
		bean.getFixPhotoes().get(0).setLighters(lighter);
		OperatorActivity editor = Robolectric.buildActivity(OperatorActivity.class, new Intent().putExtra("bean", bean)).setup().get();
		android.view.ViewGroup pager = (android.view.ViewGroup) editor.findViewById(R.id.viewpager);

		// After a refresh of the lighter the photo must still show exactly one lighter, and
		// deleting it must still work.
		pager.findViewById(R.id.lighterRefresh).performClick();
		assertEquals(1, count(pager, R.id.lighterName));
		((View) pager.findViewById(R.id.lighterName).getParent()).performClick();
		confirm("您要删除当前打码吗？");
		assertNull(pager.findViewById(R.id.lighterName));
	}

	@Test
	public void aDeletedLabelStaysOffWhenAStickerIsAdded() throws Exception {
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_TAG.flag;
		FixPhotoes bean = PublishFlow.photoes(picture("Sticker", "p.png", Color.GRAY));
		DynamicLableBean lable = new DynamicLableBean();
		lable.setName("爬山");
		ArrayList<DynamicLableBean> lables = new ArrayList<DynamicLableBean>();
		lables.add(lable);
		bean.getFixPhotoes().get(0).setLables(lables);
		// The editor opens with one label already on the photo.
		OperatorActivity editor = Robolectric.buildActivity(OperatorActivity.class, new Intent().putExtra("bean", bean)).setup().get();
		android.view.ViewGroup pager = (android.view.ViewGroup) editor.findViewById(R.id.viewpager);
		((View) pager.findViewById(R.id.lableName).getParent()).performClick();
		confirm("您要删除当前标签吗？");
		assertNull(pager.findViewById(R.id.lableName));

		// Adding a sticker changes the photo's overlay; the label deleted before must not reappear
		// with it.
		assertNotNull(PublishFlow.addSticker(editor));
		assertNull(pager.findViewById(R.id.lableName));
	}

	@Test
	public void aDraggedLighterStaysWhereItWasDraggedWhenItsTextChanges() throws Exception {
		// The drag screen is opened directly with a lighter word, so the test controls its
		// starting text without the editor or search screen.
		DragLableLighterActivity drag = Robolectric.buildActivity(DragLableLighterActivity.class, new Intent().putExtra("flag", 1)
				.putExtra("bgPic", picture("Drag", "p.png", Color.GRAY).getPath()).putExtra("content", "熊猫")).setup().get();
		EditText word = (EditText) drag.findViewById(R.id.lightView);
		word.setText("熊猫");
		// Idling lets the layout settle so getLeft and getTop hold real positions before they are
		// read.
		ShadowLooper.idleMainLooper();
		// The move below goes from (500, 500) to (440, 460), a shift of -60 by -40, so these are
		// where the word is expected to land.
		int left = word.getLeft() - 60;
		int top = word.getTop() - 40;
		long t = SystemClock.uptimeMillis();
		word.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
		word.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 440, 460, 0));
		assertEquals(left, word.getLeft());
		// Changing the text must not reset the position: both coordinates are checked again after
		// the new layout.
		word.setText("熊猫宝宝");
		ShadowLooper.idleMainLooper();
		assertEquals(left, word.getLeft());
		assertEquals(top, word.getTop());
		drag.findViewById(R.id.createCommunity).performClick();
		Intent saved = shadowOf(drag).getResultIntent();
		// The result stores the position as fractions of the photo view's size, checked to within
		// 0.001. For example, a left of 60 on a 600 px wide image is saved as 0.1.
		assertEquals((double) left / drag.findViewById(R.id.currImage).getWidth(), saved.getDoubleExtra("left", 0), 0.001);
		assertEquals((double) top / drag.findViewById(R.id.currImage).getHeight(), saved.getDoubleExtra("top", 0), 0.001);
	}

	/**
	 * Counts the views with the given id at every depth under root, unlike findViewById, which
	 * stops at the first match. Root itself is not checked.
	 */
	private static int count(android.view.ViewGroup root, int id) {
		int n = 0;
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child.getId() == id) {
				n++;
			}
			if (child instanceof android.view.ViewGroup) {
				n += count((android.view.ViewGroup) child, id);
			}
		}
		return n;
	}
}
