/*
 * Robolectric tests with native graphics, so decoded bitmaps hold real pixels that can be sampled.
 * PublishFlow.picture writes solid-colour image files. A cell's image counts as loaded once pixel
 * (1,1) has the expected colour. The picker grid is reached through AlbumActivity. The two other
 * adapters are built directly on an AlbumActivity host and asked for views by hand. The tests also
 * check cell heights and reuse of a recycled cell.
 */
package com.mimevio.dese.issue;

import static com.mimevio.dese.issue.PublishFlow.picture;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mimevio.AppHarness;
import com.mimevio.activity.dynamic.ChooseImagesActivity;
import com.mimevio.activity.square.SquareDetailActivity;
import com.mimevio.bean.dynamic.DynamicBean;
import com.mimevio.bean.dynamic.DynamicPhotos;
import com.mimevio.bean.photoes.ChoosedPhotoes;
import com.mimevio.dese.R;
import com.mimevio.dese.album.AlbumActivity;
import com.mimevio.images.utils.ChoosedImageAdapter;
import com.mimevio.images.utils.DynamicImageAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The photo grids: a folder's photos in the picker, the chosen photos with delete, and posts by their first photo (no screen uses the last two yet). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageAdaptersTest {

	@BeforeClass
	public static void startBackend() {
		// Touching the backend once before any test brings it up before the first activity sends a
		// request.
		AppHarness.backend();
	}

	/**
	 * The bitmap must be at least 2 by 2. An exact colour match works because the test images are
	 * one solid colour.
	 */
	private static boolean shows(ImageView image, int color) {
		return image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) == color;
	}

	/** The 110dp height that the grid cells' layouts give them. */
	private static int cellHeight(View view) {
		// Rounded to whole pixels; at density 1.5 this is 165.
		return Math.round(110 * view.getResources().getDisplayMetrics().density);
	}

	@Test
	public void thePickerShowsAFoldersPhotosInCellsOfTheirOwnHeight() throws Exception {
		for (int i = 0; i < 4; i++) {
			picture("Picker", i + ".png", Color.RED);
		}
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		// Tapping the first album row assumes that the folder just written is listed first.
		shadowOf((ListView) album.findViewById(R.id.albumList)).performItemClick(0);
		GridView grid = (GridView) PublishFlow.nextForResult(album, ChooseImagesActivity.class).activity.findViewById(R.id.id_gridView);
		AppHarness.waitFor(() -> grid.getChildCount() == 4);
		// The height is taken from a laid-out cell, so it is the size the cell was actually given.
		assertEquals(cellHeight(grid), grid.getChildAt(3).getHeight());
	}

	@Test
	public void chosenPhotosShowAndADeletedOneLeavesTheGrid() throws Exception {
		AlbumActivity host = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		File red = picture("Chosen", "red.png", Color.RED);
		File blue = picture("Chosen", "blue.png", Color.BLUE);
		List<ChoosedPhotoes> photoes = PublishFlow.photoes(red, blue).getFixPhotoes();
		// A fresh ArrayList is given so the adapter can remove items from it. The 2 matches the
		// two photos, and the later getTotalNum check expects 1 after one delete.
		ChoosedImageAdapter adapter = new ChoosedImageAdapter(host, new ArrayList<ChoosedPhotoes>(photoes), 2);
		GridView grid = new GridView(host);
		grid.setAdapter(adapter);

		// With no convertView, getView inflates a new cell, whose layout params carry the height
		// the adapter sets.
		View cell = adapter.getView(0, null, grid);
		assertEquals(cellHeight(cell), cell.getLayoutParams().height);
		final ImageView image = (ImageView) cell.findViewById(R.id.id_item_image);
		AppHarness.waitFor(() -> shows(image, Color.RED));
		// Deleting the red photo at position 0 leaves the blue one as the only item.
		cell.findViewById(R.id.deleteIcon).performClick();
		assertEquals(1, adapter.getCount());
		assertEquals(1, adapter.getTotalNum());
		assertEquals(blue.getPath(), adapter.getItem(0).getImagePath());
	}

	@Test
	public void aPostShowsItsFirstPhotoAndOpensItsDetail() throws Exception {
		AlbumActivity host = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		DynamicBean post = new DynamicBean();
		post.setDynamicId("201");
		List<DynamicPhotos> photos = new ArrayList<DynamicPhotos>();
		for (String name : new String[] { "seed-photo-1.png", "seed-photo-2.png" }) {
			DynamicPhotos photo = new DynamicPhotos();
			photo.setPhotoUrl("http://bpf2015.oss-cn-hangzhou.aliyuncs.com/" + name);
			photos.add(photo);
		}
		post.setDynamicPhotos(photos);
		List<DynamicBean> posts = new ArrayList<DynamicBean>();
		posts.add(post);
		DynamicImageAdapter adapter = new DynamicImageAdapter(host, posts);

		View cell = adapter.getView(0, null, new GridView(host));
		assertEquals(cellHeight(cell), cell.getLayoutParams().height);
		// The marker shows because the post has two photos.
		assertEquals(View.VISIBLE, cell.findViewById(R.id.isManyImages).getVisibility());
		final ImageView image = (ImageView) cell.findViewById(R.id.id_item_image);
		AppHarness.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
		cell.performClick();
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(SquareDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The post id is set as the string "201" but arrives as the int extra 201.
		assertEquals(201, detail.getIntExtra("id", 0));

		// a post without photos, in the same cell: the placeholder and no many-images marker
		DynamicBean textOnly = new DynamicBean();
		// The second post reuses the first post's cell. This checks that binding a recycled view
		// resets its image and marker.
		posts.add(textOnly);
		// Runs twice: once with an empty photo list and once with null.
		for (List<DynamicPhotos> none : java.util.Arrays.asList(new ArrayList<DynamicPhotos>(), null)) {
			textOnly.setDynamicPhotos(none);
			// Binding post 0 first makes the marker visible again. So the later GONE shows that
			// the reset happens, not a leftover state.
			assertEquals(View.VISIBLE, adapter.getView(0, cell, null).findViewById(R.id.isManyImages).getVisibility());
			adapter.getView(1, cell, null);
			assertEquals(R.drawable.mq_about, shadowOf(image.getDrawable()).getCreatedFromResId());
			assertEquals(View.GONE, cell.findViewById(R.id.isManyImages).getVisibility());
		}
	}
}
