/*
 * Covers the settings screen reached from the personal tab: editing the profile, the rows that
 * open other screens, the push switch, cache clearing and logout. Each test puts a logged-in user
 * in both the backend store and the app's stored login, then opens settings from MainActivity. It
 * checks the backend user record, shared preferences or the next started activity. Results between
 * separately built activities are passed back by hand with receiveResult.
 */
package com.mimevio.activity.personal.yuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.mimevio.AppHarness;
import com.mimevio.activity.login_register.ForgetPwdFirstStepActivity;
import com.mimevio.activity.login_register.LoginUserActivity;
import com.mimevio.activity.personal.AboutActivity;
import com.mimevio.activity.personal.FeedBackActivity;
import com.mimevio.dese.MainActivity;
import com.mimevio.dese.R;
import com.mimevio.dese.utils.StaticIntegerFlags;
import com.mimevio.provider.enginner.AreaEngine;
import com.mimevio.utils.AppContext;
import com.mimevio.utils.Const;
import com.mimevio.utils.UserHelper;
import com.mimevio.widget.locationPopWindow.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	private final BackendServer backend = AppHarness.backend();

	@After
	public void resetTab() {
		// mainFragmentFlag is static, so a tab chosen in one test would otherwise carry into the
		// next test's main screen; it is reset to the plaza tab.
		AppContext.mainFragmentFlag = StaticIntegerFlags.PlazaFragment;
	}

	/**
	 * Creates the user under the store's lock with loggedIn already true, then stores the same id
	 * and alias locally. Both sides then agree without going through the login screen.
	 */
	private static User loggedInUser(BackendServer backend, String alias) {
		User user = new User();
		synchronized (backend.store()) {
			user.userId = backend.store().nextId();
			user.userAlias = alias;
			user.loggedIn = true;
			backend.store().users.add(user);
		}
		AppHarness.logIn(String.valueOf(user.userId));
		UserHelper.updateUserName(org.robolectric.RuntimeEnvironment.getApplication(), alias);
		return user;
	}

	/** The settings screen opened from the personal tab; returns how it was started. */
	private static ShadowActivity.IntentForResult openSettings(MainActivity main) {
		((RadioButton) main.findViewById(R.id.main_iconpersonal)).performClick();
		// The personal tab's fragment and its view appear asynchronously, so the settings row is
		// looked up only once both exist.
		AppHarness.waitFor(() -> main.getMineFragment() != null && main.getMineFragment().getView() != null);
		main.getMineFragment().getView().findViewById(R.id.personal_set).performClick();
		// Returns the for-result record so callers can later hand SetActivity's result back to
		// this exact request.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SetActivity.class.getName(), started.intent.getComponent().getClassName());
		return started;
	}

	private static SetActivity settings(MainActivity main) {
		return Robolectric.buildActivity(SetActivity.class, openSettings(main).intent).setup().get();
	}

	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at (1, 1), after which the looper runs so a posted click is
		// handled before the caller checks.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void editedProfileIsSavedAndShownOnThePersonalTab() {
		User user = loggedInUser(backend, "阿松");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the region store has the two cities under 330000 that the area wheels below
		// depend on.
		AppHarness.waitFor(() -> AreaEngine.quaryCityByProvinceId(main, "330000").size() == 2);
		ShadowActivity.IntentForResult settingsStarted = openSettings(main);
		// Touch mode is turned on before SetActivity is built, so the row gets the touch mode a
		// device would report.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		SetActivity set = Robolectric.buildActivity(SetActivity.class, settingsStarted.intent).setup().get();
		tap(set.findViewById(R.id.set_btn_photo));// one tap, as on the other rows
		ShadowActivity.IntentForResult editStarted = shadowOf(set).getNextStartedActivityForResult();
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, editStarted.intent).setup().get();
		((EditText) edit.findViewById(R.id.edit_name)).setText("阿松松");
		((EditText) edit.findViewById(R.id.edit_sign)).setText("看山");
		edit.findViewById(R.id.edit_sex_girl).performClick();

		edit.findViewById(R.id.edit_area).performClick();
		View popup = shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView();
		int zhejiang = 0;
		// The province wheel is indexed by store order, so the position of 330000 is searched for
		// rather than fixed.
		while (!"330000".equals(AreaEngine.quaryProvince(edit).get(zhejiang).getProvinceCode())) {
			zhejiang++;
		}
		((WheelView) popup.findViewById(R.id.id_province)).setCurrentItem(zhejiang);
		((WheelView) popup.findViewById(R.id.id_city)).setCurrentItem(1);
		// Confirming writes the chosen province and city names into the area field; city wheel
		// index 1 gives the second city.
		popup.findViewById(R.id.poplocation_btn).performClick();
		assertEquals("浙江省 宁波市", ((TextView) edit.findViewById(R.id.edit_area)).getText().toString());

		// Saving must update the backend record itself, with edit_sex_girl stored as "0".
		edit.findViewById(R.id.edit_save).performClick();
		AppHarness.waitFor(edit::isFinishing);
		assertEquals("阿松松", user.userAlias);
		assertEquals("看山", user.userSign);
		assertEquals("0", user.userSex);
		assertEquals("330000", user.province);
		assertEquals("330200", user.city);

		// Results are relayed up the chain by hand: from the editor to settings, then from
		// settings, once closed by its back button, to the main screen. The personal tab must then
		// show the new name.
		shadowOf(set).receiveResult(editStarted.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		set.findViewById(R.id.set_back).performClick();
		shadowOf(main).receiveResult(settingsStarted.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		TextView name = (TextView) main.getMineFragment().getView().findViewById(R.id.personal_name);
		assertEquals("阿松松", name.getText().toString());
	}

	@Test
	public void rowsOpenPasswordRatingAboutAndFeedback() {
		User user = loggedInUser(backend, "阿木");
		SetActivity set = settings(Robolectric.buildActivity(MainActivity.class).setup().get());
		set.findViewById(R.id.set_btn_pwd).performClick();
		assertEquals(ForgetPwdFirstStepActivity.class.getName(), next(set));

		set.findViewById(R.id.set_btn_assess).performClick();
		Intent market = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.mimevio.dese", market.getDataString());

		// The same version label must show on the settings row and on the about screen.
		assertEquals("V 1.0", ((TextView) set.findViewById(R.id.set_btn_about).findViewById(R.id.set_tv_dismiss)).getText().toString());
		set.findViewById(R.id.set_btn_about).performClick();
		Intent aboutIntent = shadowOf(set).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), aboutIntent.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
		assertEquals("V 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

		set.findViewById(R.id.set_btn_feedback).performClick();
		Intent feedbackIntent = shadowOf(set).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), feedbackIntent.getComponent().getClassName());
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, feedbackIntent).setup().get();
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望能批量删除动态");
		feedback.findViewById(R.id.feedback_send).performClick();
		AppHarness.waitFor(feedback::isFinishing);
		// The feedback text must reach the backend user's feedback list as its first entry.
		assertEquals("希望能批量删除动态", user.feedbacks.get(0));
	}

	@Test
	public void firstTapOnThePushRowTurnsPushOff() {
		loggedInUser(backend, "阿林");
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		SetActivity set = settings(Robolectric.buildActivity(MainActivity.class).setup().get());
		SetButton pushRow = (SetButton) set.findViewById(R.id.set_btn_message);
		// Push starts on for a fresh user. The first tap must turn it off in three places: the
		// check box, the loginuser preferences under push, and PushManager.
		assertTrue(pushRow.getCheakBox().isChecked());

		tap(pushRow);
		assertFalse(pushRow.getCheakBox().isChecked());
		// The default passed to getBoolean is the opposite of the expected value, so a missing key
		// fails the check.
		assertFalse(set.getSharedPreferences("loginuser", 0).getBoolean("push", true));
		assertFalse(PushManager.getInstance().isPushTurnedOn(set));

		tap(pushRow);
		assertTrue(pushRow.getCheakBox().isChecked());
		assertTrue(set.getSharedPreferences("loginuser", 0).getBoolean("push", false));
		assertTrue(PushManager.getInstance().isPushTurnedOn(set));
	}

	@Test
	public void clearCacheEmptiesThePictureFolder() throws Exception {
		loggedInUser(backend, "阿森");
		File folder = new File(Const.Q_CREATE_PIC_PATH);
		folder.mkdirs();
		// 2048 bytes show as 2.00KB, that is 2048 / 1024 with two decimals.
		Files.write(new File(folder, "a.jpg").toPath(), new byte[2048]);
		SetActivity set = settings(Robolectric.buildActivity(MainActivity.class).setup().get());
		TextView size = (TextView) set.findViewById(R.id.set_btn_release).findViewById(R.id.set_tv_dismiss);
		assertEquals("2.00KB", size.getText().toString());

		set.findViewById(R.id.set_btn_release).performClick();
		// Clearing runs asynchronously; the label dropping to 0.00KB marks its end.
		AppHarness.waitFor(() -> "0.00KB".equals(size.getText().toString()));
		assertEquals("清理成功 ！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, folder.listFiles().length);
	}

	@Test
	public void logoutAsksFirstThenGatesTheTabsAgain() {
		User user = loggedInUser(backend, "阿杉");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ShadowActivity.IntentForResult started = openSettings(main);
		// The main screen is paused and stopped while settings is in front, as on a device, so its
		// later restart runs the resume path.
		controller.pause().stop();
		SetActivity set = Robolectric.buildActivity(SetActivity.class, started.intent).setup().get();

		set.findViewById(R.id.exitLogin).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The confirming choice is on the negative button.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();// 是
		AppHarness.waitFor(set::isFinishing);
		assertFalse(user.loggedIn);
		assertFalse(UserHelper.isUserLogin(main));

		// After logout the main screen is back on the plaza tab, and both the personal and square
		// tabs start the login screen again.
		shadowOf(main).receiveResult(started.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		controller.restart().resume();
		assertTrue(((RadioButton) main.findViewById(R.id.main_iconplaza)).isChecked());
		((RadioButton) main.findViewById(R.id.main_iconpersonal)).performClick();
		assertEquals(LoginUserActivity.class.getName(), next(main));
		((RadioButton) main.findViewById(R.id.main_iconsquare)).performClick();
		assertEquals(LoginUserActivity.class.getName(), next(main));
	}
}
