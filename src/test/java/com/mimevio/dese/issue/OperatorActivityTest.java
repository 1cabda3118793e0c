/*
 * Drives the photo editor, OperatorActivity, from the main screen and album through filters,
 * stickers and crop results to the compose screen it starts on Next. Each test builds photos with
 * PublishFlow and sets MainActivity.ISSUE_FLAG to label or lighter mode. It then reads the photo
 * list handed on in the started screen's bean extra to check final paths, pixels and lighter data.
 * The backend starts once for the class, the mode flag is reset after each test, and the test that
 * seeds the backend store removes its entry again.
 */
package com.mimevio.dese.issue;

import static com.mimevio.dese.issue.PublishFlow.editor;
import static com.mimevio.dese.issue.PublishFlow.isGray;
import static com.mimevio.dese.issue.PublishFlow.next;
import static com.mimevio.dese.issue.PublishFlow.picture;
import static com.mimevio.dese.issue.PublishFlow.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevio.AppHarness;
import com.google.gson.JsonObject;
import com.mimevio.bean.dynamic.LighterBean;
import com.mimevio.bean.dynamic.PublishCircleBean;
import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.album.AlbumActivity;
import com.mimevio.dese.issue.widget.TouchImageView;
import com.mimevio.dese.utils.Constant;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.dese.utils.StaticStringFlags;
import com.mimevio.images.utils.FixPhotoes;
import com.mimevio.utils.Const;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.Store;

/** The photo editor (OperatorActivity): from the album to the compose screens, filters and stickers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperatorActivityTest {

	@BeforeClass
	public static void startBackend() {
		// Started once for the class, so seeded store data stays visible to later tests unless
		// removed.
		AppHarness.backend();
	}

	@After
	public void resetFlag() {
		// ISSUE_FLAG is static; resetting it keeps one test's mode out of the next.
		MainActivity.ISSUE_FLAG = 0;
	}

	private static List<ChoosedPhotoes> handedOn(android.app.Activity next) {
		// Reads the photo list from the bean extra of a started screen's intent, which is what the
		// editor passed on.
		return ((FixPhotoes) next.getIntent().getSerializableExtra("bean")).getFixPhotoes();
	}

	@Test
	public void tagPostFromTheMainScreenOpensTheEditorWithTheChosenPhotos() throws Exception {
		picture("Camera", "a.png", Color.RED);
		picture("Camera", "b.png", Color.GREEN);
		picture("Camera", "c.png", Color.BLUE);
		// The main screen is opened as a logged-in user.
		AppHarness.logIn("101");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.action_b).performClick();
		AlbumActivity album = next(main, AlbumActivity.class);
		ListView folders = (ListView) album.findViewById(R.id.albumList);
		// All three photos share one folder, and the album is expected to list it once, with the
		// count text for three photos.
		assertEquals(1, folders.getAdapter().getCount());
		assertEquals("3张", ((TextView) folders.getAdapter().getView(0, null, folders).findViewById(R.id.albumCount)).getText().toString());

		// Picks the first and third photos, so exactly two reach the editor, one per pager page.
		OperatorActivity editor = PublishFlow.chooseInAlbum(album, 0, 2);
		assertEquals(2, ((FixPhotoes) editor.getIntent().getSerializableExtra("bean")).getFixPhotoes().size());
		ViewPager pager = (ViewPager) editor.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		// The title shows the current page out of the photo count and follows the pager when it
		// moves.
		assertEquals("滤镜(1/2)", ((TextView) editor.findViewById(R.id.title)).getText().toString());
		pager.setCurrentItem(1);
		assertEquals("滤镜(2/2)", ((TextView) editor.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void aFilterIsAppliedToTheCurrentPhotoAndSavedForPublishing() throws Exception {
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_TAG.flag;
		File red = picture("Filter", "red.png", Color.RED);
		OperatorActivity editor = editor(red);
		RecyclerView filters = (RecyclerView) editor.findViewById(R.id.galleryView);
		// The filter list is expected to hold six entries; the first is applied below.
		assertEquals(6, filters.getAdapter().getItemCount());
		filters.findViewHolderForAdapterPosition(0).itemView.performClick();
		// The filtered output is written asynchronously, so the test waits until a file exists in
		// the filtered-photo folder.
		AppHarness.waitFor(() -> editorPhotoIsFiltered(editor));

		editor.findViewById(R.id.createCommunity).performClick();
		ChoosedPhotoes photo = handedOn(next(editor, IssueActivity.class)).get(0);
		// The handed-on photo keeps its source path and gains a final path in that folder. The
		// final file is gray while the source pixel is still red, so the original was not
		// overwritten.
		assertTrue(photo.getFinalPathAndName().startsWith(Const.HEAD_PIC_PATH));
		assertTrue(isGray(pixel(photo.getFinalPathAndName(), 50, 50)));
		assertEquals(Color.RED, pixel(photo.getImagePath(), 50, 50));
	}

	private static boolean editorPhotoIsFiltered(OperatorActivity editor) {
		// The folder counts as done once it holds at least one file; listFiles gives null while
		// the folder does not exist yet.
		File[] files = new File(Const.HEAD_PIC_PATH).listFiles();
		return files != null && files.length > 0;
	}

	@Test
	public void aStickerFromTheBackendIsMovedAndMergedIntoTheFirstPhoto() throws Exception {
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_TAG.flag;
		OperatorActivity editor = editor(picture("Sticker", "white.png", Color.WHITE), picture("Sticker", "black.png", Color.BLACK));
		// The first sticker from the backend list goes on the first photo as a TouchImageView.
		TouchImageView mark = PublishFlow.addSticker(editor);
		assertNotNull(mark);
		// the red dot (32 px, at the top left) is dragged by 100 px to the right and 40 px down
		long t = SystemClock.uptimeMillis();
		// A press at (10, 10), moves through (60, 30) to (110, 50) and a release drag the sticker
		// by 100 by 40 px in two steps.
		mark.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		mark.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
		mark.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 110, 50, 0));
		mark.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 110, 50, 0));

		editor.findViewById(R.id.createCommunity).performClick();
		List<ChoosedPhotoes> photoes = handedOn(next(editor, IssueActivity.class));
		String merged = photoes.get(0).getFinalPathAndName();
		// The first photo is merged with the sticker layer, and its result goes to the
		// created-picture folder.
		assertTrue(merged.startsWith(Const.Q_CREATE_PIC_PATH));
		// the layer is as wide as the screen and is stretched over the 100 px photo
		float scale = 100f / Constant.displayWidth;
		// The dot's centre sits 16 px in from its 32 px corner, so after the drag it is at (116,
		// 56) on the layer. With a 1000 px wide screen, scale is 0.1 and the pixel read is (11,
		// 5), which must be red.
		int dot = pixel(merged, (int) ((100 + 16) * scale), (int) ((40 + 16) * scale));
		assertTrue(Color.red(dot) > 200 && Color.green(dot) < 80);
		// At the dot's old centre the white photo must show again.
		assertEquals(Color.WHITE, pixel(merged, (int) (16 * scale), (int) (16 * scale)));
		// The second photo had no sticker, so it gets no final name and stays as picked.
		assertNull(photoes.get(1).getFinalName());
	}

	@Test
	public void nextOpensTheComposeScreenOfTheModeWithTheCircle() throws Exception {
		File photo = picture("Next", "p.png", Color.GRAY);
		PublishCircleBean circle = new PublishCircleBean();
		circle.setId("10001");
		circle.setCircleName("户外");

		// a circle's "publish a tag post": the album passes the circle on
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_TAG.flag;
		// Opened as from a circle: the circle rides in the album's intent and must reach the
		// compose screen.
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
				new Intent().putExtra(StaticStringFlags.PublishCircleBean.flag, circle)).setup().get();
		OperatorActivity editor = PublishFlow.chooseInAlbum(album, 0);
		editor.findViewById(R.id.createCommunity).performClick();
		IssueActivity compose = next(editor, IssueActivity.class);
		assertEquals(photo.getPath(), handedOn(compose).get(0).getImagePath());
		assertEquals("10001", ((PublishCircleBean) compose.getIntent()
				.getSerializableExtra(StaticStringFlags.PublishCircleBean.flag)).getId());
		// Next also finishes the editor after starting the compose screen.
		assertTrue(editor.isFinishing());

		// lighter mode: a photo with its lighter goes to the lighter-post screen
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_LIGHTER.flag;
		FixPhotoes bean = PublishFlow.photoes(photo);
		com.mimevio.bean.dynamic.LighterBean lighter = new com.mimevio.bean.dynamic.LighterBean();
		lighter.setName("熊猫");
		bean.getFixPhotoes().get(0).setLighters(lighter);
		// A second editor, built with a lighter already on the photo, so Next in lighter mode goes
		// to IssueLighterActivity.
		editor = Robolectric.buildActivity(OperatorActivity.class, new Intent().putExtra("bean", bean)).setup().get();
		editor.findViewById(R.id.createCommunity).performClick();
		IssueLighterActivity lighterCompose = next(editor, IssueLighterActivity.class);
		assertEquals("熊猫", handedOn(lighterCompose).get(0).getLighters().getName());
	}

	@Test
	public void inLighterModeNextLooksForTheLighterOnTheFirstPageAfterReordering() throws Exception {
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_LIGHTER.flag;
		FixPhotoes bean = PublishFlow.photoes(picture("Order", "a.png", Color.RED), picture("Order", "b.png", Color.BLUE));
		// the second photo goes first, and it carries the lighter
		bean.getFixPhotoes().get(0).setOlderIndex(2);
		bean.getFixPhotoes().get(1).setOlderIndex(1);
		LighterBean lighter = new LighterBean();
		lighter.setName("熊猫");
		bean.getFixPhotoes().get(1).setLighters(lighter);
		OperatorActivity editor = Robolectric.buildActivity(OperatorActivity.class, new Intent().putExtra("bean", bean)).setup().get();
		// Next must find the lighter on the first page after this reordering, where b.png carries
		// it, and hand b.png on first.
		editor.findViewById(R.id.createCommunity).performClick();
		List<ChoosedPhotoes> photoes = handedOn(next(editor, IssueLighterActivity.class));
		assertEquals("b.png", photoes.get(0).getImageName());
		assertEquals("熊猫", photoes.get(0).getLighters().getName());
	}

	@Test
	public void aCropResultThatCannotBeDecodedLeavesThePhotoAsItWas() throws Exception {
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_TAG.flag;
		File photo = picture("Crop", "p.png", Color.RED);
		File broken = new File(photo.getParent(), "broken.png");
		// The crop result points at a file whose bytes are not an image, so decoding it fails.
		Files.write(broken.toPath(), "not an image".getBytes());
		OperatorActivity editor = editor(photo);
		// what a crop screen answers
		editor.onActivityResult(OperatorActivity.REQ_CODE_PHOTO_CROP, Activity.RESULT_OK,
				new Intent().putExtra(OperatorActivity.CROP_IMAGE_URI, Uri.fromFile(broken)));
		// The failed crop must leave the photo as picked: no final name and the original path.
		editor.findViewById(R.id.createCommunity).performClick();
		ChoosedPhotoes handed = handedOn(next(editor, IssueActivity.class)).get(0);
		assertNull(handed.getFinalName());
		assertEquals(photo.getPath(), handed.getImagePath());
	}

	@Test
	public void aStickerThatFailsToLoadOrAFirstPhotoThatNoLongerDecodesLeavesThePhoto() throws Exception {
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_TAG.flag;
		// Changes to the backend store are made under its lock, as PublishFlow's store helpers do.
		Store store = AppHarness.backend().store();
		JsonObject missing = new JsonObject();
		missing.addProperty("pasterId", "699");
		missing.addProperty("pasterName", "不见了");
		missing.addProperty("pasterUrl", "http://bpf2015.oss-cn-hangzhou.aliyuncs.com/no-such-paster.png");
		synchronized (store) {
			// Appended last, so its place in the list is the size minus one.
			store.seedArray("pasters").add(missing);
		}
		try {
			File white = picture("Broken", "white.png", Color.WHITE);
			OperatorActivity editor = editor(white);
			// A sticker whose image cannot load is not placed, so no TouchImageView is found; the
			// first sticker still loads.
			assertNull(PublishFlow.addSticker(editor, store.seedArray("pasters").size() - 1));
			assertNotNull(PublishFlow.addSticker(editor, 0));
			// the photo's file no longer decodes when next is tapped
			Files.write(white.toPath(), "not an image".getBytes());
			editor.findViewById(R.id.createCommunity).performClick();
			// The failed merge leaves the first photo without a final name, yet Next still starts
			// the compose screen.
			assertNull(handedOn(next(editor, IssueActivity.class)).get(0).getFinalName());
		} finally {
			// Removing the seeded entry in finally keeps it out of later tests, since the store
			// lives for the whole class.
			synchronized (store) {
				store.seedArray("pasters").remove(missing);
			}
		}
	}
}
