/*
 * Robolectric tests for the compose screens of the publish flow, reached from the OperatorActivity
 * photo editor. The static MainActivity.ISSUE_FLAG selects whether the editor's next step opens
 * IssueActivity (tag post) or IssueLighterActivity. Each test sets it before building the editor,
 * and @After puts it back to 0. The PublishFlow helpers build the activity the previous screen
 * started, and ForResult.returnTo passes a result back to the screen that asked for it. Photo
 * thumbnails are checked by polling for a bitmap and sampling pixel colours under native graphics.
 */
package com.mimevio.dese.issue;

import static com.mimevio.dese.issue.PublishFlow.editor;
import static com.mimevio.dese.issue.PublishFlow.next;
import static com.mimevio.dese.issue.PublishFlow.nextForResult;
import static com.mimevio.dese.issue.PublishFlow.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevio.AppHarness;
import com.mimevio.activity.dynamic.SearchContentActivity;
import com.mimevio.activity.dynamic.SearchSubjectActivity;
import com.mimevio.bean.dynamic.LighterBean;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.images.utils.FixPhotoes;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Post;

/** The compose screens: the tag post's photos, text, topic and share choice; the lighter post. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IssueActivityTest {

	@BeforeClass
	public static void startBackend() {
		AppHarness.backend();
	}

	@After
	public void resetFlag() {
		// ISSUE_FLAG is static, so it is reset after each test to keep one test's choice from
		// reaching the next.
		MainActivity.ISSUE_FLAG = 0;
	}

	/** The compose screen the editor opens on "next". */
	private static IssueActivity compose(File... photoes) {
		// Set before building the editor, so that next leads to the tag compose screen.
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_TAG.flag;
		OperatorActivity editor = editor(photoes);
		editor.findViewById(R.id.createCommunity).performClick();
		return next(editor, IssueActivity.class);
	}

	private static boolean shows(View thumbnail, int color) {
		ImageView image = (ImageView) thumbnail.findViewById(R.id.image);
		return image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) == color;
	}

	private static void answer(boolean yes) {
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		// Clicks the positive or negative button of the dialog opened most recently.
		dialog.getActionButton(yes ? DialogAction.POSITIVE : DialogAction.NEGATIVE).performClick();
	}

	@Test
	public void photosAreShownDeletedAddedAndEditedAgain() throws Exception {
		final IssueActivity compose = compose(picture("Compose", "red.png", Color.RED), picture("Compose", "green.png", Color.GREEN),
				picture("Compose", "blue.png", Color.BLUE));
		final LinearLayout images = (LinearLayout) compose.findViewById(R.id.issue_imglayout);
		// Three thumbnails, plus the add button kept as the last child.
		assertEquals(4, images.getChildCount());
		assertEquals(R.id.issue_addimg, images.getChildAt(3).getId());
		AppHarness.waitFor(() -> shows(images.getChildAt(0), Color.RED) && shows(images.getChildAt(2), Color.BLUE));

		// delete: asks first
		images.getChildAt(1).findViewById(R.id.deleIcon).performClick();
		assertEquals("是否要删除该图片？", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
		// Answering no keeps all four children. Answering yes removes the green photo, so blue
		// moves to index 1.
		answer(false);
		assertEquals(4, images.getChildCount());
		images.getChildAt(1).findViewById(R.id.deleIcon).performClick();
		answer(true);
		assertEquals(3, images.getChildCount());
		AppHarness.waitFor(() -> shows(images.getChildAt(1), Color.BLUE));

		// add: the gallery, the crop screen, the editor, back here
		compose.findViewById(R.id.issue_addimg).performClick();
		// The activity is null because the gallery pick is an external intent, and no activity is
		// built for it.
		PublishFlow.ForResult<Activity> gallery = new PublishFlow.ForResult<Activity>(shadowOf(compose).getNextStartedActivityForResult(), null);
		assertEquals(Intent.ACTION_PICK, gallery.request.intent.getAction());
		File picked = picture("Gallery", "yellow.png", Color.YELLOW);
		shadowOf(compose).receiveResult(gallery.request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(compose).getNextStartedActivityForResult().intent;
		// After the pick, the compose screen asks for a crop of the picked file and names an
		// output URI in the "output" extra.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picked), crop.getData());
		Uri output = crop.getParcelableExtra("output");
		// Nothing handles the crop intent here, so the test writes the output file itself before
		// reporting success.
		java.nio.file.Files.copy(picked.toPath(), new File(output.getPath()).toPath());
		shadowOf(compose).receiveResult(crop, Activity.RESULT_OK, new Intent());
		PublishFlow.ForResult<OperatorActivity> adding = nextForResult(compose, OperatorActivity.class);
		adding.activity.findViewById(R.id.createCommunity).performClick();
		// After the crop, the added photo goes through the editor. It returns at index 2, and the
		// add button stays last.
		adding.returnTo(compose);
		assertEquals(4, images.getChildCount());
		AppHarness.waitFor(() -> shows(images.getChildAt(2), Color.YELLOW));

		// edit the first photo again: a filter, and back to this same screen
		images.getChildAt(0).findViewById(R.id.image).performClick();
		PublishFlow.ForResult<OperatorActivity> editing = nextForResult(compose, OperatorActivity.class);
		shadowOf(compose).clearNextStartedActivities();
		final RecyclerView filters = (RecyclerView) editing.activity.findViewById(R.id.galleryView);
		// The first filter is applied. A page counts as done once its sample pixel passes
		// PublishFlow.isGray.
		filters.findViewHolderForAdapterPosition(0).itemView.performClick();
		final android.view.ViewGroup pages = (android.view.ViewGroup) editing.activity.findViewById(R.id.viewpager);
		AppHarness.waitFor(() -> {
			// Every page is scanned because ViewPager's child order need not match page positions.
			for (int i = 0; i < pages.getChildCount(); i++) {
				ImageView page = (ImageView) pages.getChildAt(i).findViewById(R.id.di_imgitem_img);
				if (page.getDrawable() instanceof BitmapDrawable && PublishFlow.isGray(((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(1, 1))) {
					return true;
				}
			}
			return false;
		});
		editing.activity.findViewById(R.id.createCommunity).performClick();
		// When an existing photo is being edited, next starts no new screen; the result goes back
		// to the same compose screen.
		assertNull(shadowOf(editing.activity).getNextStartedActivity());
		editing.returnTo(compose);
		assertEquals(4, images.getChildCount());
		// The edited photo replaces the first thumbnail in place; the count stays 4.
		AppHarness.waitFor(() -> {
			ImageView image = (ImageView) images.getChildAt(0).findViewById(R.id.image);
			return image.getDrawable() instanceof BitmapDrawable
					&& PublishFlow.isGray(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1));
		});
	}

	@Test
	public void aPhotoWithAStickerShowsTheMergedThumbnail() throws Exception {
		// Set directly because this test builds the editor without compose().
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_TAG.flag;
		OperatorActivity editor = editor(picture("Merged", "white.png", Color.WHITE));
		assertNotNull(PublishFlow.addSticker(editor));
		editor.findViewById(R.id.createCommunity).performClick();
		IssueActivity compose = next(editor, IssueActivity.class);
		final ImageView image = (ImageView) ((LinearLayout) compose.findViewById(R.id.issue_imglayout)).getChildAt(0)
				.findViewById(R.id.image);
		// the red dot near the top left of the merged photo
		AppHarness.waitFor(() -> image.getDrawable() instanceof BitmapDrawable && isRed(((BitmapDrawable) image.getDrawable()).getBitmap()
				.getPixel((int) (16 * 100f / com.mimevio.dese.utils.Constant.displayWidth), (int) (16 * 100f / com.mimevio.dese.utils.Constant.displayWidth))));
	}

	private static boolean isRed(int color) {
		// The thresholds allow for blending, and the white background fails them because its green
		// is 255.
		return Color.red(color) > 200 && Color.green(color) < 80;
	}

	@Test
	public void textTopicShareChoiceAndCancel() throws Exception {
		// The seeded post carries this topic, so searching for the topic's first character later
		// finds exactly one match.
		Post post = new Post();
		post.dynamicId = AppHarness.backend().store().nextId();
		post.userId = 101;
		post.topic = "露营";
		synchronized (AppHarness.backend().store()) {
			AppHarness.backend().store().posts.add(post);
		}
		IssueActivity compose = compose(picture("Text", "p.png", Color.GRAY));
		EditText text = (EditText) compose.findViewById(R.id.issue_edit);
		text.setText("周末去");
		// The cursor goes at the end of the three-character text, which is where the chosen topic
		// is inserted between # marks.
		text.setSelection(3);

		// a topic: searched, picked, put in at the cursor
		compose.findViewById(R.id.issue_topic).performClick();
		PublishFlow.ForResult<SearchSubjectActivity> topics = nextForResult(compose, SearchSubjectActivity.class);
		assertEquals("话题", ((TextView) topics.activity.findViewById(R.id.title)).getText().toString());
		((EditText) topics.activity.findViewById(R.id.subjectEdit)).setText("露");
		final ListView found = (ListView) topics.activity.findViewById(R.id.subjectList);
		AppHarness.waitFor(() -> found.getAdapter().getCount() == 1);
		shadowOf(found).performItemClick(0);
		topics.returnTo(compose);
		assertEquals("周末去#露营#", text.getText().toString());
		// After a topic is chosen, the topic button shows its second icon.
		assertEquals(R.drawable.issue_topic_icon2, shadowOf(((ImageView) compose.findViewById(R.id.issue_topic)).getDrawable()).getCreatedFromResId());

		// a new topic is kept on the device
		compose.findViewById(R.id.issue_topic).performClick();
		topics = nextForResult(compose, SearchSubjectActivity.class);
		((EditText) topics.activity.findViewById(R.id.subjectEdit)).setText("晚霞");
		final View add = topics.activity.findViewById(R.id.subjectAdd);
		// The add button appears only for a topic the search does not find.
		AppHarness.waitFor(() -> add.getVisibility() == View.VISIBLE);
		add.performClick();
		topics.returnTo(compose);
		assertTrue(text.getText().toString().contains("#晚霞#"));
		// The new topic is also saved through the local provider, once.
		assertEquals(1, com.mimevio.provider.enginner.SingleParmasEngine.quarySubject(compose, "晚霞").size());

		// at most one share target; tapping the chosen one again clears it
		RadioButton wechat = (RadioButton) compose.findViewById(R.id.issue_sharetowechat);
		RadioButton qq = (RadioButton) compose.findViewById(R.id.issue_sharetoqq);
		wechat.performClick();
		assertTrue(wechat.isChecked());
		qq.performClick();
		assertTrue(qq.isChecked());
		assertFalse(wechat.isChecked());
		qq.performClick();
		assertFalse(qq.isChecked());

		// cancel asks first
		compose.findViewById(R.id.issue_back).performClick();
		assertEquals("是否取消发布?", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
		// Answering no keeps the screen open; answering yes finishes it.
		answer(false);
		assertFalse(compose.isFinishing());
		compose.findViewById(R.id.issue_back).performClick();
		answer(true);
		assertTrue(compose.isFinishing());
	}

	@Test
	public void theLighterPostShowsThePhotoWithItsWordAndTakesAPlaceAndAShareTarget() throws Exception {
		MainActivity.ISSUE_FLAG = StaticIntegerFlags.ISSUE_LIGHTER.flag;
		FixPhotoes bean = PublishFlow.photoes(picture("LighterPost", "p.png", Color.GRAY));
		LighterBean lighter = new LighterBean();
		lighter.setName("熊猫");
		lighter.setLeft(0.5);
		lighter.setTop(0.6);
		bean.getFixPhotoes().get(0).setLighters(lighter);
		// The editor gets the photos, including the lighter's name and position, through the
		// "bean" extra.
		OperatorActivity editor = Robolectric.buildActivity(OperatorActivity.class, new Intent().putExtra("bean", bean)).setup().get();
		editor.findViewById(R.id.createCommunity).performClick();
		IssueLighterActivity compose = next(editor, IssueLighterActivity.class);

		assertNotNull(((ImageView) compose.findViewById(R.id.issuedama_img)).getDrawable());
		TextView word = (TextView) compose.findViewById(R.id.issuedama_light).findViewById(R.id.lighterName);
		assertEquals(2, word.getText().length());
		assertTrue(word.getText().toString().contains("*") || word.getText().toString().contains("\u263A"));

		ImageView place = (ImageView) compose.findViewById(R.id.issuedama_loc);
		place.performClick();
		PublishFlow.ForResult<SearchContentActivity> search = nextForResult(compose, SearchContentActivity.class);
		assertEquals("地址", search.request.intent.getStringExtra("flag"));
		final TextView current = (TextView) search.activity.findViewById(R.id.locationValue);
		// Waits for the current location to load before confirming it.
		AppHarness.waitFor(() -> current.getText().length() > 0);
		search.activity.findViewById(R.id.locationButton).performClick();
		search.returnTo(compose);
		// After a place is picked, the place button shows its second icon.
		assertEquals(R.drawable.issue_loc_icon2, shadowOf(place.getDrawable()).getCreatedFromResId());

		RadioButton sina = (RadioButton) compose.findViewById(R.id.issuedama_sharetosina);
		sina.performClick();
		assertTrue(sina.isChecked());
	}
}
