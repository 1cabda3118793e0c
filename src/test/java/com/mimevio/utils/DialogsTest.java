/*
 * Drives ProgressDialogUtil's static loadingProImgDialog through a MainDialog activity. A show
 * stores the showing dialog in that field, and a dismiss hides it and sets the field back to null.
 * Showing twice and then dismissing once must leave neither dialog on screen. A separate test
 * checks that the photo menu of MainDialog is visible and clickable.
 */
package com.mimevio.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.mimevio.dese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Test
	public void progressDialogShowsAndDismisses() {
		MainDialog activity = Robolectric.buildActivity(MainDialog.class).setup().get();
		ProgressDialogUtil.showPrograssDialog(activity, "加载中");
		// Robolectric's ShadowDialog hands back the most recently shown dialog, which ties the
		// static field to the dialog that is actually on screen.
		Dialog shown = ShadowDialog.getLatestDialog();
		assertSame(ProgressDialogUtil.loadingProImgDialog, shown);
		assertTrue(shown.isShowing());
		assertTrue(((TextView) shown.findViewById(R.id.dialog_text)).getText().toString().contains("加载中"));

		ProgressDialogUtil.dismissProgressDialog();
		assertFalse(shown.isShowing());
		// Because dismiss clears the field, the next show starts without an old dialog.
		assertNull(ProgressDialogUtil.loadingProImgDialog);

		// a second show while one is showing: the dismiss closes both
		ProgressDialogUtil.showPrograssDialog(activity);
		// This reference is kept now because the second show below replaces the static field.
		Dialog first = ProgressDialogUtil.loadingProImgDialog;
		ProgressDialogUtil.showPrograssDialog(activity, "加载中");
		ProgressDialogUtil.dismissProgressDialog();
		assertFalse(first.isShowing());
		// The latest dialog here is the one from the second show.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Dialog loading = ProgressDialogUtil.createLoadingDialog(activity);
		loading.show();
		assertNotNull(loading.findViewById(R.id.img));
	}

	@Test
	public void mainDialogShowsThePhotoMenu() {
		MainDialog activity = Robolectric.buildActivity(MainDialog.class).setup().get();
		assertTrue(activity.findViewById(R.id.choicePhotoes).isShown());
		// performClick gives true only when the view has a click listener attached.
		assertTrue(activity.findViewById(R.id.takePhotoes).performClick());
	}
}
